/*
 * Reader variant for the compatible format: elements use getJavaUnmarshalCompatible and beans are
 * filled by unmarshalCompatible, with counts, caps and bean tags inherited.
 */
package perfect.visitor.java.marshal;

import perfect.def.type.TType;

public class ExtensionUnmarshalCompatible extends ExtensionUnmarshal {
    public static final ExtensionUnmarshalCompatible Ins = new ExtensionUnmarshalCompatible();

    @Override
    protected String getUnmarshal(TType type, String os) {
        return type.getJavaUnmarshalCompatible(os);
    }

    @Override
    protected String getBeanUnmarshal(String var, String os) {
        return String.format("%s.unmarshalCompatible(%s);", var, os);
    }
}
