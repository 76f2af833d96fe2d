/*
 * Same reader as Unmarshal, except that container, bean and format values call the helper named by
 * getUnmarshalCompatibleMethodName; scalar reads are unchanged.
 */
package perfect.visitor.java.marshal;

import perfect.def.DefConfig;
import perfect.def.type.TType;

public class UnmarshalCompatible extends Unmarshal {
    public static final UnmarshalCompatible Ins = new UnmarshalCompatible();

    @Override
    protected String getExtension(TType t, String os) {
        return DefConfig.extensionFullName + "." + t.getUnmarshalCompatibleMethodName() + "(" + os + ")";
    }
}
