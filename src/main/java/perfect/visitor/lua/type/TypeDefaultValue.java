/*
 * Maps each schema type to the Lua literal used as a field's initial value. Containers start as
 * empty tables, numeric kinds as zero, booleans as false and strings as empty. Beans have no
 * default here and throw UnsupportedOperationException, so a subclass such as RpcTypeDefaultValue
 * must supply them before bean fields are generated.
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

public class TypeDefaultValue implements ITypeStringVisitor {
	public static final TypeDefaultValue Ins = new TypeDefaultValue();

	/**
	 * Arrays of every element type start as a table here, byte arrays included;
	 * RpcTypeDefaultValue overrides that case.
	 */
	@Override
	public String apply(TArray x) {
		return "{}";
	}

	@Override
	public String apply(TList x) {
		return "{}";
	}

	@Override
	public String apply(TSet x) {
		return "{}";
	}

	@Override
	public String apply(TMap x) {
		return "{}";
	}

	@Override
	public String apply(TBean x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String apply(TBool x) {
		return "false";
	}

	@Override
	public String apply(TByte x) {
		return "0";
	}

	@Override
	public String apply(TDouble x) {
		// Doubles are written as 0.0, while every other numeric kind, float included, is written
		// as 0.
		return "0.0";
	}

	@Override
	public String apply(TEnum x) {
		return "0";
	}

	@Override
	public String apply(TFloat x) {
		return "0";
	}

	@Override
	public String apply(TInt x) {
		return "0";
	}

	@Override
	public String apply(TLong x) {
		return "0";
	}

	@Override
	public String apply(TOctets x) {
		// Octets need an object rather than a literal, so the default constructs a new Octets
		// through the CS namespace binding in each generated initializer.
		return "CS.Perfect.Marshal.Octets()";
	}

	@Override
	public String apply(TShort x) {
		return "0";
	}

	@Override
	public String apply(TSint x) {
		return "0";
	}

	@Override
	public String apply(TSlong x) {
		return "0";
	}

	@Override
	public String apply(TFint x) {
		return "0";
	}

	@Override
	public String apply(TFlong x) {
		return "0";
	}

	@Override
	public String apply(TString x) {
		return "\"\"";
	}

	@Override
	public String apply(TFormat x) {
		// A format is a list of strings, which RpcUnmarshal fills with table.insert.
		return "{}";
	}
}
