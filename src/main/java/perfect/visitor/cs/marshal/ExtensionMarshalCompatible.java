/*
 * Reuses ExtensionMarshal's size prefixes, loops and bean headers unchanged. Elements are emitted
 * through each type's getCsMarshalCompatible, and beans call MarshalCompatible instead of Marshal.
 */
package perfect.visitor.cs.marshal;

import perfect.def.type.TType;

public class ExtensionMarshalCompatible extends ExtensionMarshal {
    public static final ExtensionMarshalCompatible Ins = new ExtensionMarshalCompatible();

    @Override
    protected String getMarshal(TType type, String var, String os) {
        return type.getCsMarshalCompatible(var, os);
    }

    @Override
    protected String getBeanMarshal(String var, String os) {
        return String.format("%s.MarshalCompatible(%s);", var, os);
    }
}
