/*
 * Extension writer variant for the compatible format: element statements come from
 * getJavaMarshalCompatible and beans are written with marshalCompatible, while the count and tag
 * layout is inherited unchanged.
 */
package perfect.visitor.java.marshal;

import perfect.def.type.TType;

public class ExtensionMarshalCompatible extends ExtensionMarshal {
    public static final ExtensionMarshalCompatible Ins = new ExtensionMarshalCompatible();

    @Override
    protected String getMarshal(TType type, String var, String os) {
        return type.getJavaMarshalCompatible(var, os);
    }

    @Override
    protected String getBeanMarshal(String var, String os) {
        return String.format("%s.marshalCompatible(%s);", var, os);
    }
}
