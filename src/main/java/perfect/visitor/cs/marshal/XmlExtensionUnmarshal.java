/*
 * Generates the C# bodies of the XML read helpers, which mirror XmlExtensionMarshal. Each
 * collection walks the child elements of the node os and converts each one with the element type's
 * getXmlUnmarshal. Beans pick their class from a "type" attribute. The child element names written
 * by the marshal side are not checked, except for the key and value names inside map items.
 */
package perfect.visitor.cs.marshal;

import perfect.def.BaseBean;
import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TFormat;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;
import perfect.def.type.TType;
import perfect.visitor.AllUnsupportedFunc1;

public class XmlExtensionUnmarshal extends AllUnsupportedFunc1 {

	public final static XmlExtensionUnmarshal Ins = new XmlExtensionUnmarshal();
	
	@Override
	public String apply(TArray t, String os) {
		StringBuilder s = new StringBuilder();
		s.append("var children = ").append(os).append(".GetChildren();\n");
		s.append("var n = children.Count;\n");
		// Only the first "[]" of the C# type name becomes "[n]". For example, "int[]" becomes "new
		// int[n]", and "int[][]" becomes "new int[n][]", which allocates only the outer level.
		s.append("var x = new ").append(t.getCsTypeName().replaceFirst("\\[]", "[n]")).append(";\n");
		s.append("for(int i = 0 ; i < n ; i++) {\n");
		s.append("x[i] = ").append(t.getValueType().getXmlUnmarshal("children[i]")).append(";\n");
		s.append("}");
		s.append("return x;");
		return s.toString();
	}

	@Override
	public String apply(TList t, String os) {
		StringBuilder s = new StringBuilder();
		s.append(String.format("var x = new %s();\n", t.getCsTypeName()));
		s.append("foreach(var c in ").append(os).append(".GetChildren()) {\n");
		s.append("x.Add(").append(t.getValueType().getXmlUnmarshal("c")).append(");\n");
		s.append("}");
		s.append("return x;");
		return s.toString();
	}

	@Override
	public String apply(TSet t, String os) {
		StringBuilder s = new StringBuilder();
		s.append(String.format("var x = new %s();\n", t.getCsTypeName()));
		s.append("foreach(var c in ").append(os).append(".GetChildren()) {\n");
		s.append("x.Add(").append(t.getValueType().getXmlUnmarshal("c")).append(");\n");
		s.append("}");
		s.append("return x;");
		return s.toString();
	}

	@Override
	public String apply(TMap t, String os) {
		StringBuilder s = new StringBuilder();
		TType ktype = t.getKeyType();
		TType vtype = t.getValueType();

		s.append(String.format("var x = %s;\n", t.getCsDefaultValue()));
		s.append("foreach(var c in ").append(os).append(".GetChildren()) {\n");

		// Key and value start at their type's default, so a map item with a missing key or value
		// child still adds an entry with that default.
		s.append(String.format("var key = default(%s);", ktype.getCsTypeName()));
		s.append(String.format("var value = default(%s);", vtype.getCsTypeName()));

		// Children are matched by name, not by position, so key and value may appear in either
		// order; a name other than key or value is ignored.
		s.append("foreach(var c2 in c.GetChildren())\n{\nswitch(c2.Name)\n{\n");
		s.append("case \"key\": key = ").append(ktype.getXmlUnmarshal("c2")).append("; break;\n");
		s.append("case \"value\": value = ").append(vtype.getXmlUnmarshal("c2")).append("; break;\n");
		s.append("}\n}\n");

		s.append("x.Add(key, value);\n");

		s.append("}");
		s.append("return x;");
		return s.toString();
	}

	@Override
	public String apply(TFormat t, String os) {
		StringBuilder s = new StringBuilder();
		s.append("var children = ").append(os).append(".GetChildren();\n");
		s.append("var n = children.Count;\n");
		s.append("var x = new ").append(t.getCsTypeName().replaceFirst("\\[]", "[n]")).append(";\n");
		s.append("for(int i = 0 ; i < n ; i++) {\n");
		s.append("x[i] = ").append(t.getValueType().getXmlUnmarshal("children[i]")).append(";\n");
		s.append("}");
		s.append("return x;");
		return s.toString();
	}

	@Override
	public String apply(TBean t, String os) {
		BaseBean<?, ?> bean = t.getBean();
		
		StringBuilder s = new StringBuilder();
		// Nullable beans read the type attribute first: "null" returns null, and unknown names
		// throw MarshalException.
		if(!bean.isNotNull()) {
			s.append("var type = ").append(os).append(".GetAttribute(\"type\");\n");
			s.append(t.getCsTypeName()).append(" x;\n");

			s.append("switch(type) {\n");
			s.append("case \"null\": return null;\n");

			if(bean.isDynamic()) {
				for(BaseBean<?, ?> c : bean.getHierarchyChildren()) {
					// Dynamic beans map each hierarchy class name to a constructor of that class
					// that takes the node.
					s.append(String.format("case \"%s\" : x = new %s(%s); break;\n", c.getName(), new TBean(c).getCsTypeName(), os));
				}
			} else {
				// A non-dynamic bean accepts an empty type as well as its own name, so the
				// attribute may be left blank.
				s.append(String.format("case \"\": case \"%s\" : x = new %s(%s); break;\n", bean.getName(), t.getCsTypeName(), os));
			}

			s.append(String.format("default: throw new %s(\"unknown bean type:\" + type);", "Perfect.Marshal.MarshalException"));
			s.append("}\n");
		} else {
			// A not-null bean is always built straight from the node, and its type attribute is
			// never read.
			s.append(String.format("var x = new %s(%s)", t.getCsTypeName(), os)).append(";\n");
		}

		s.append("return x;");
		return s.toString();
	}
}
