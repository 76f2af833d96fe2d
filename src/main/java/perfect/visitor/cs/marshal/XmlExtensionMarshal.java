/*
 * Generates the C# bodies of the XML write helpers for collection and bean fields. Each element is
 * wrapped in its own element, and the value is written by the element type's getXmlMarshal.
 * Arrays, lists, formats and sets share one loop. Maps add key and value sub-elements.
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
import perfect.visitor.AllUnsupportedFunc2;

public class XmlExtensionMarshal extends AllUnsupportedFunc2 {

	public final static XmlExtensionMarshal Ins = new XmlExtensionMarshal();
	
	/**
	 * Generates a foreach over var that opens an "item" element for each element _e, writes _e
	 * inside it and closes it. Start and end calls stay paired, so the nesting stays balanced.
	 */
	private String writeList(TType valueType, String var, String os) {
		StringBuilder s = new StringBuilder();
		s.append("foreach(var _e in ").append(var).append(") {\n");
		s.append(os).append(".WriteStartElement(\"item\");\n");
		s.append(valueType.getXmlMarshal("_e", os)).append(";\n");
		s.append(os).append(".WriteEndElement();\n");
		s.append("}");
		return s.toString();
	}
	
	@Override
	public String apply(TArray t, String var, String os) {
		return writeList(t.getValueType(), var, os);
	}

	@Override
	public String apply(TList t, String var, String os) {
		return writeList(t.getValueType(), var, os);
	}

	@Override
	public String apply(TFormat t, String var, String os) {
		return writeList(t.getValueType(), var, os);
	}
	
	@Override
	public String apply(TSet t, String var, String os) {
		return writeList(t.getValueType(), var, os);
	}

	/**
	 * Each entry is written as an item that contains a key element and then a value element. The
	 * XML reader matches these by name.
	 */
	@Override
	public String apply(TMap t, String var, String os) {
		StringBuilder s = new StringBuilder();
		s.append("foreach(var _e in ").append(var).append(") {\n");
		s.append(os).append(".WriteStartElement(\"item\");\n");
		s.append(os).append(".WriteStartElement(\"key\");\n");
		s.append(t.getKeyType().getXmlMarshal("_e.Key", os)).append(";\n");
		s.append(os).append(".WriteEndElement();\n");
		s.append(os).append(".WriteStartElement(\"value\");\n");
		s.append(t.getValueType().getXmlMarshal("_e.Value", os)).append(";\n");
		s.append(os).append(".WriteEndElement();\n");
		s.append(os).append(".WriteEndElement();\n");
		s.append("}");
		return s.toString();
	}

	@Override
	public String apply(TBean t, String var, String os) {
		BaseBean<?, ?> bean = t.getBean();
		
		StringBuilder s = new StringBuilder();
		// For a nullable bean, a null value writes the attribute type="null" and returns from the
		// generated method, so MarshalXml is never called on null.
		if(!bean.isNotNull())
			s.append(String.format("if(%s == null) { %s.WriteAttributeString(\"type\", \"null\"); return; }", var, os));
		s.append(var).append(".MarshalXml(").append(os).append(");");
		return s.toString();
	}
}
