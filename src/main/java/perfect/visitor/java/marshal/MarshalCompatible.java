/*
 * Same writer as Marshal, except that container, bean and format values call the helper named by
 * getMarshalCompatibleMethodName; scalar writes are unchanged.
 */
package perfect.visitor.java.marshal;

import perfect.def.DefConfig;
import perfect.def.type.TType;

public class MarshalCompatible extends Marshal {
    public static final MarshalCompatible Ins = new MarshalCompatible();

    @Override
    protected String getExtension(TType t, String var, String os) {
        return DefConfig.extensionFullName + "." + t.getMarshalCompatibleMethodName() + "(" + var + "," + os + ")";
    }
}
