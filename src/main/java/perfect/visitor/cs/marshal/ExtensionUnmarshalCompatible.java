/*
 * Uses the same loops, count caps and bean id switch as ExtensionUnmarshal. Element reads come
 * from getCsUnmarshalCompatible, and beans are filled through UnmarshalCompatible, mirroring
 * ExtensionMarshalCompatible.
 */
package perfect.visitor.cs.marshal;

import perfect.def.type.TType;

public class ExtensionUnmarshalCompatible extends ExtensionUnmarshal {
    public static final ExtensionUnmarshalCompatible Ins = new ExtensionUnmarshalCompatible();

    @Override
    protected String getUnmarshal(TType type, String os) {
        return type.getCsUnmarshalCompatible(os);
    }

    @Override
    protected String getBeanUnmarshal(String var, String os) {
        return String.format("%s.UnmarshalCompatible(%s);", var, os);
    }
}
