/*
 * Names the wrapper class for each primitive-backed type, like BoxedTypeInterfaceName, but builds
 * on XdbTypeInterfaceName, so lists, sets and maps get pcore.db collection names and arrays throw
 * UnsupportedOperationException while scalars box.
 */
package perfect.visitor.java.type;

import perfect.def.type.TBool;
import perfect.def.type.TByte;
import perfect.def.type.TDouble;
import perfect.def.type.TEnum;
import perfect.def.type.TFint;
import perfect.def.type.TFloat;
import perfect.def.type.TFlong;
import perfect.def.type.TInt;
import perfect.def.type.TLong;
import perfect.def.type.TShort;
import perfect.def.type.TSint;
import perfect.def.type.TSlong;

public class XdbBoxedTypeInterfaceName extends XdbTypeInterfaceName {
	public static final XdbBoxedTypeInterfaceName Ins = new XdbBoxedTypeInterfaceName();

	@Override
	public String apply(TBool x) {
		return "Boolean";
	}

	@Override
	public String apply(TByte x) {
		return "Byte";
	}

	@Override
	public String apply(TDouble x) {
		return "Double";
	}

	@Override
	public String apply(TEnum x) {
		// Enums box to Integer, matching their int declared type.
		return "Integer";
	}

	@Override
	public String apply(TFloat x) {
		return "Float";
	}

	@Override
	public String apply(TInt x) {
		return "Integer";
	}

	@Override
	public String apply(TLong x) {
		return "Long";
	}

	@Override
	public String apply(TShort x) {
		return "Short";
	}

	@Override
	public String apply(TSint x) {
		// The sint and fint variants share Integer; slong and flong share Long.
		return "Integer";
	}

	@Override
	public String apply(TSlong x) {
		return "Long";
	}

	@Override
	public String apply(TFint x) {
		return "Integer";
	}

	@Override
	public String apply(TFlong x) {
		return "Long";
	}
}
