/*
 * Produces the Lua type-annotation text for a schema type, recursing through element and key
 * types. Every numeric kind collapses to number. Arrays, lists, sets and formats become the
 * element text followed by [], and maps become table<K, V>. Octets has no annotation and throws
 * UnsupportedOperationException.
 */
package perfect.visitor.lua.type;

import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TBool;
import perfect.def.type.TByte;
import perfect.def.type.TDouble;
import perfect.def.type.TEnum;
import perfect.def.type.TFint;
import perfect.def.type.TFloat;
import perfect.def.type.TFlong;
import perfect.def.type.TFormat;
import perfect.def.type.TInt;
import perfect.def.type.TList;
import perfect.def.type.TLong;
import perfect.def.type.TMap;
import perfect.def.type.TOctets;
import perfect.def.type.TSet;
import perfect.def.type.TShort;
import perfect.def.type.TSint;
import perfect.def.type.TSlong;
import perfect.def.type.TString;
import perfect.def.visitor.ITypeStringVisitor;

public class TypeString implements ITypeStringVisitor {
	public static TypeString Ins = new TypeString();

	/**
	 * All numeric kinds share this helper, so their annotations stay identical.
	 */
	private String number() {
		return "number";
	}

	@Override
	public String apply(TArray x) {
		// Recursion nests the brackets: a list of int arrays yields number[][].
		return x.getValueType().getLuaTypeString() + "[]";
	}

    @Override
    public String apply(TBean x) {
        // Beans are named by getFullName, not by the getFullNameForLua used for module paths in
        // RpcTypeDefaultValue.
        return x.getBean().getFullName();
    }

	@Override
	public String apply(TList x) {
		return x.getValueType().getLuaTypeString() + "[]";
	}

	@Override
	public String apply(TSet x) {
		return x.getValueType().getLuaTypeString() + "[]";
	}

	@Override
	public String apply(TMap x) {
		// For an int-to-string map this gives table<number, string>.
		return "table<" + x.getKeyType().getLuaTypeString() + ", " + x.getValueType().getLuaTypeString() + ">";
	}

	@Override
	public String apply(TFormat x) {
		return x.getValueType().getLuaTypeString() + "[]";
	}

	@Override
	public String apply(TBool x) {
		return "boolean";
	}

	@Override
	public String apply(TByte x) {
		return number();
	}

	@Override
	public String apply(TDouble x) {
		return number();
	}

	@Override
	public String apply(TEnum x) {
		return number();
	}

	@Override
	public String apply(TFloat x) {
		return number();
	}

	@Override
	public String apply(TInt x) {
		return number();
	}

	@Override
	public String apply(TLong x) {
		return number();
	}

	@Override
	public String apply(TOctets x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String apply(TShort x) {
		return number();
	}

	@Override
	public String apply(TSint x) {
		return number();
	}

	@Override
	public String apply(TSlong x) {
		return number();
	}

	@Override
	public String apply(TFint x) {
		return number();
	}

	@Override
	public String apply(TFlong x) {
		return number();
	}

	@Override
	public String apply(TString x) {
		return "string";
	}
}
