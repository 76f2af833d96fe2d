/*
 * Renders data values as Lua table keys by reusing ToLuaDataString and narrowing it. Arrays,
 * lists, sets, maps and beans are refused, scalars use their toString, and formats keep the
 * inherited expansion and quoting.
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

public class ToLuaKeyDataString extends ToLuaDataString {
	public static final ToLuaKeyDataString Ins = new ToLuaKeyDataString();

	@Override
	public String visit(DArray data) {
		// Container and bean values have no key form here and throw UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DList data) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DSet data) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DMap data) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DBean data) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DBool data) {
		return data.toString();
	}

	@Override
	public String visit(DByte data) {
		return data.toString();
	}

	@Override
	public String visit(DDouble data) {
		return data.toString();
	}

	@Override
	public String visit(DEnum data) {
		return data.toString();
	}

	@Override
	public String visit(DFloat data) {
		return data.toString();
	}

	@Override
	public String visit(DInt data) {
		return data.toString();
	}

	@Override
	public String visit(DLong data) {
		return data.toString();
	}

	@Override
	public String visit(DOctets data) {
		return data.toString();
	}

	@Override
	public String visit(DShort data) {
		return data.toString();
	}

	@Override
	public String visit(DSint data) {
		return data.toString();
	}

	@Override
	public String visit(DSlong data) {
		return data.toString();
	}

	@Override
	public String visit(DFint data) {
		return data.toString();
	}

	@Override
	public String visit(DFlong data) {
		return data.toString();
	}

	@Override
	public String visit(DString data) {
		// Unlike the parent, newlines are always escaped into a single-quoted literal. A long
		// bracket would follow the '[' that visit(DMap) writes before each key, and '[[' opens a
		// long string in Lua.
		return "'" + data.toString().replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") + "'";
	}
}
