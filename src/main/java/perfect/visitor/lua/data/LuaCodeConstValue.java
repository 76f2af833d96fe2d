/*
 * Turns a single primitive data value into Lua literal source text through IDataFunVisitor double
 * dispatch, using the shared instance Ins. Numbers and booleans come from the standard Java
 * toString of the held value, and strings become double-quoted escaped literals. Arrays, lists,
 * sets, maps, formats, beans, enums and octets are refused with UnsupportedOperationException, so
 * only scalar constants may be passed in.
 */
package perfect.visitor.lua.data;

import perfect.data.type.DArray;
import perfect.data.type.DBean;
import perfect.data.type.DBool;
import perfect.data.type.DByte;
import perfect.data.type.DDouble;
import perfect.data.type.DEnum;
import perfect.data.type.DFint;
import perfect.data.type.DFloat;
import perfect.data.type.DFlong;
import perfect.data.type.DFormat;
import perfect.data.type.DInt;
import perfect.data.type.DList;
import perfect.data.type.DLong;
import perfect.data.type.DMap;
import perfect.data.type.DOctets;
import perfect.data.type.DSet;
import perfect.data.type.DShort;
import perfect.data.type.DSint;
import perfect.data.type.DSlong;
import perfect.data.type.DString;
import perfect.data.visitor.IDataFunVisitor;

public enum LuaCodeConstValue implements IDataFunVisitor {
	Ins;

	@Override
	public String visit(DArray x) {
		// Containers, formats and beans have no single literal form here, so a caller has to
		// filter them out before dispatching.
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DList x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DSet x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DMap x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DFormat x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DBean x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DBool x) {
		// Boolean.toString gives true or false, which are also Lua's spellings of the boolean
		// literals.
		return Boolean.toString(x.getValue());
	}

	@Override
	public String visit(DByte x) {
		return Byte.toString(x.getValue());
	}

	@Override
	public String visit(DDouble x) {
		// Double.toString may use exponent form, for example 1.0E10, which Lua also reads as a
		// number literal.
		return Double.toString(x.getValue());
	}

	@Override
	public String visit(DEnum x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DFloat x) {
		return Float.toString(x.getValue());
	}

	@Override
	public String visit(DInt x) {
		return Integer.toString(x.getValue());
	}

	@Override
	public String visit(DLong x) {
		return Long.toString(x.getValue());
	}

	@Override
	public String visit(DOctets x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DShort x) {
		return Short.toString(x.getValue());
	}

	@Override
	public String visit(DSint x) {
		return Integer.toString(x.getValue());
	}

	@Override
	public String visit(DSlong x) {
		return Long.toString(x.getValue());
	}

	@Override
	public String visit(DFint x) {
		return Integer.toString(x.getValue());
	}

	@Override
	public String visit(DFlong x) {
		return Long.toString(x.getValue());
	}

	@Override
	public String visit(DString x) {
		// The value goes between double quotes, with backslashes, quotes and line ends escaped.
		return "\"" + x.getValue().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"";
	}
}
