/*
 * Reuses every scalar write from Marshal and changes only the helper method name used for
 * container and bean types, which here is the compatible marshal name.
 */
package perfect.visitor.cs.marshal;

import perfect.def.DefConfig;
import perfect.def.type.TType;

public class MarshalCompatible extends Marshal {

	public final static MarshalCompatible Ins = new MarshalCompatible(); 

	@Override
	protected String getExtension(TType t, String var, String os) {
		return DefConfig.extensionFullName + "." + t.getMarshalCompatibleMethodName() + "(" + var + "," + os + ")";
	}
}
