/*
 * Generates the C# bodies of the compatible-unmarshal helpers for collection and bean fields on
 * the database side, one string per field type. Each body reads an element count or a bean id from
 * the stream named by os. For element values it calls getCsUnmarshalCompatible, so nested types
 * are expanded by the same visitor family. Array and format types, and every type not overridden
 * here, are rejected through the base class.
 */
package perfect.visitor.cs.marshal;

import perfect.def.BaseBean;
import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TFormat;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;
import perfect.visitor.AllUnsupportedFunc1;

public class ExtensionUnmarshalCompatibleXdb extends AllUnsupportedFunc1 {

	public final static ExtensionUnmarshalCompatibleXdb Ins = new ExtensionUnmarshalCompatibleXdb();
	
	@Override
	public String apply(TArray t, String os) {
		// Arrays have no database-side compatible reader here, so asking for one fails while the
		// code is being generated.
		throw new UnsupportedOperationException();
	}

	@Override
	public String apply(TList t, String os) {
		StringBuilder s = new StringBuilder();
		// The count read from the stream is capped at os.Size + 1, so a declared count of 1000 on
		// a stream whose Size is 10 gives only 11 loop passes.
		s.append("var n = Math.Min(").append(os).append(".ReadSize(), " + os + ".Size + 1);\n");
		// The value type picks the collection class: PList2 when it has children, PList1 when it
		// does not.
		s.append(t.getXdbCsTypeName()).append(" x = new ").append("Perfect.DB.Collections").append(t.getValueType().hasChild() ? ".PList2<" : ".PList1<").append(t.getValueType().getXdbCsTypeName()).append(">();\n");
		// Elements are added through the wrapper returned by GetDirectlyAccessWrapper rather than
		// through x itself.
		s.append("var w = x.GetDirectlyAccessWrapper();\n");

		s.append("for(int i = 0 ; i < n ; i++) {\n");
		s.append("w.Add(").append(t.getValueType().getCsUnmarshalCompatible(os)).append(");\n");
		s.append("}");
		s.append("return x;");
		return s.toString();
	}

	@Override
	public String apply(TSet t, String os) {
		StringBuilder s = new StringBuilder();
		s.append("var n = Math.Min(").append(os).append(".ReadSize(), " + os + ".Size + 1);\n");
		s.append(t.getXdbCsTypeName()).append(" x = new ").append("Perfect.DB.Collections").append(".PSet1<").append(t.getValueType().getXdbCsTypeName()).append(">();\n");
		s.append("var w = x.GetDirectlyAccessWrapper();\n");
		s.append("for(int i = 0 ; i < n ; i++) {\n");
		s.append("w.Add(").append(t.getValueType().getCsUnmarshalCompatible(os)).append(");\n");
		s.append("}");
		s.append("return x;");
		return s.toString();
	}

	@Override
	public String apply(TMap t, String os) {
		StringBuilder s = new StringBuilder();
		s.append("var n = Math.Min(").append(os).append(".ReadSize(), " + os + ".Size + 1);\n");
		// As with lists, a map whose value type has children uses PMap2, and otherwise PMap1.
		s.append(t.getXdbCsTypeName()).append(" x = new ").append("Perfect.DB.Collections").append(t.getValueType().hasChild() ? ".PMap2<" : ".PMap1<")
		.append(t.getKeyType().getXdbCsTypeName()).append(", ").append(t.getValueType().getXdbCsTypeName()).append(">();\n");
		s.append("var w = x.GetDirectlyAccessWrapper();\n");
		s.append("for(int i = 0 ; i < n ; i++) {\n");
		// Each pass reads the key first and then the value, so the stream must hold them in that
		// order.
		s.append("w.Add(").append(t.getKeyType().getCsUnmarshalCompatible(os)).append(", ").append(t.getValueType().getCsUnmarshalCompatible(os)).append(");\n");
		s.append("}");
		s.append("return x;");
		return s.toString();
	}

	@Override
	public String apply(TFormat t, String os) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String apply(TBean t, String os) {
		BaseBean<?, ?> bean = t.getBean();
		
		StringBuilder s = new StringBuilder();
		// A bean marked not-null has no id on the stream; its default value is built and then
		// filled in place.
		if(bean.isNotNull()) {
			s.append(String.format("var x = %s; x.UnmarshalCompatible(%s); return x;", t.getXdbCsDefaultValue(), os));
			return s.toString();
		}
		
		// A nullable bean starts with a size-encoded id, and id 0 means null.
		s.append("var id = ").append(os).append(".ReadSize();\n");
		s.append(t.getCsTypeName()).append(" x;\n");
		s.append("switch(id) {\n");
		s.append("case 0: return null;\n");
		if(bean.isDynamic()) {
			for(BaseBean<?, ?> c : bean.getHierarchyChildren()) {
				// A dynamic bean maps the id of each class in its hierarchy to a new instance of
				// that class, and any other id throws MarshalException.
				s.append(String.format("case %d : x = %s; break;", c.getId(), new TBean(c).getCsDefaultValue()));
			}
			s.append(String.format("default: throw new %s(\"unknown bean id:\" + id);", "Perfect.Marshal.MarshalException"));
			s.append("}\n");
		} else {
			// A non-dynamic nullable bean accepts only id 1 as "present".
			s.append("case 1: ").append("x = ").append(t.getCsDefaultValue()).append("; break;\n");
			s.append(String.format("default: throw new %s(\"unknown bean id:\" + id);", "Perfect.Marshal.MarshalException"));
			s.append("}\n");
		}
		s.append("x.UnmarshalCompatible(").append(os).append(");");
		s.append("return x;");
		return s.toString();
	}
}
