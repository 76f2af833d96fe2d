/*
 * Keeps all of Unmarshal's scalar reads and only switches container and bean types to the
 * compatible unmarshal helper name on the extension class.
 */
package perfect.visitor.cs.marshal;

import perfect.def.DefConfig;
import perfect.def.type.TType;

public class UnmarshalCompatible extends Unmarshal {

	public final static UnmarshalCompatible Ins = new UnmarshalCompatible();

	@Override
	protected String getExtension(TType t, String os) {
		return DefConfig.extensionFullName + "." + t.getUnmarshalCompatibleMethodName() + "(" + os + ")";
	}
}
