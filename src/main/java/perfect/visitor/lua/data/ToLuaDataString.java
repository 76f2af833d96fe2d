/*
 * Renders a data value tree as Lua table-constructor source text. Each visit handles one node kind
 * and recurses through each element's own toLuaString, while map keys go through toLuaKeyString,
 * so nested containers and beans come out as nested braces. Scalars use the value's own toString,
 * strings pick a quoted or long-bracket form, and formats are expanded before quoting.
 * ToLuaKeyDataString extends this class to narrow what a key may be.
 */
package perfect.visitor.lua.data;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import perfect.data.type.DArray;
import perfect.data.type.DBean;
import perfect.data.type.DBool;
import perfect.data.type.DByte;
import perfect.data.type.DData;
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
import perfect.def.BaseField;
import perfect.def.type.TBean;

public class ToLuaDataString implements IDataFunVisitor {
	public static final ToLuaDataString Ins = new ToLuaDataString();

	/**
	 * Every element is followed by a comma, which Lua accepts even after the last one; an empty
	 * list gives "{ }".
	 */
	private String getListString(List<DData> values) {
		StringBuilder s = new StringBuilder();
		s.append("{ ");
		for (DData v : values) {
			s.append(v.toLuaString()).append(",");
		}
		s.append("}");
		return s.toString();
	}

	@Override
	public String visit(DArray data) {
		List<DData> values = data.getValue();
		if (values == null) {
			return "null";
		}
		return getListString(values);
	}

	@Override
	public String visit(DList data) {
		List<DData> values = data.getValue();
		if (values == null) {
			return "null";
		}
		return getListString(values);
	}

	@Override
	public String visit(DSet data) {
		List<DData> values = data.getValue();
		if (values == null) {
			return "null";
		}
		return getListString(values);
	}

	@Override
	public String visit(DMap data) {
		Map<DData, DData> values = data.getValue();
		StringBuilder s = new StringBuilder();
		s.append("{ ");
		// Each entry becomes [key]=value, so keys of any literal type fit; the entry order is
		// whatever the map's own iteration gives.
		for (Map.Entry<DData, DData> v : values.entrySet()) {
			s.append("[").append(v.getKey().toLuaKeyString()).append("]=").append(v.getValue().toLuaString()).append(",");
		}
		s.append("}");
		return s.toString();
	}

	@Override
	public String visit(DFormat data) {
		List<DData> values = data.getValue();
		if (values == null) {
			return "null";
		}
		// The first element is a template, and each later element i fills the placeholder {i-1}:
		// for ["{0}-{1}", "a", "b"] the text becomes a-b and is returned as 'a-b'. An empty list
		// gives ''.
		String result = values.isEmpty() ? "" : values.get(0).toString();
		int count = values.size();
		for (int i = 1; i < count; ++i) {
			// quoteReplacement keeps any $ or backslash in a filled-in value literal, so neither
			// is read as a group reference.
			result = result.replaceAll(String.format("\\{%d\\}", i - 1),
					Matcher.quoteReplacement(values.get(i).toString()));
		}
		return String.format("'%s'", result.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r"));
	}

	@Override
	public String visit(DBean data) {
		TBean actualType = data.getActualType();
		if (actualType == null) {
			return "nil";
		}
		StringBuilder s = new StringBuilder();
		s.append("{");
		int i = 0;
		// When the declared bean takes part in an inheritance chain, the actual bean's id is
		// written first, so a reader can tell which subtype the table holds.
		if (data.getOriginType().getBean().isInInheritChain()) {
			s.append(actualType.getBean().getId()).append(", ");
		}
		List<DData> values = data.getValue(true);
		// Values are consumed by position, one per hierarchy field, so the list from
		// getValue(true) must hold at least as many entries as the actual type has hierarchy
		// fields.
		for (BaseField f : actualType.getBean().getHierarchyFields(true)) {
			s.append(values.get(i++).toLuaString()).append(", ");
		}
		s.append("}");
		return s.toString();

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
		// A quoted Lua string cannot span lines without escapes, so text containing a newline uses
		// a long bracket [[...]] instead, with as many '=' as keep the text from closing it. Lua
		// drops the newline right after the opening bracket, so one is put there.
		if (data.toString().contains("\n")) {
			String level = "";
			// The appended ']' also catches text that ends in ']' and would fuse with the closer:
			// for "x\n]" the check finds ']]', the level becomes '=', and the output is [=[, a
			// newline, the text, then ]=].
			while ((data.toString() + "]").contains("]" + level + "]")) {
				level += "=";
			}
			return "[" + level + "[\n" + data.toString() + "]" + level + "]";
		}
		return "'" + data.toString().replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r") + "'";
	}
}
