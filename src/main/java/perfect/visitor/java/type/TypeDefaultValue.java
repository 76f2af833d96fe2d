/*
 * Produces the Java initializer expression for a field of each definition type. Numerics, booleans
 * and enums get zero or false literals, strings an empty literal, octets and non-dynamic beans a
 * fresh instance, arrays a zero-length array, and lists, sets and maps a call on the configured
 * collection factory.
 */
package perfect.visitor.java.type;

import perfect.def.DefConfig;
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
	public final static TypeDefaultValue Ins = new TypeDefaultValue();

	@Override
	public String apply(TArray x) {
		// Sizes only the first bracket pair of the declared type, so int[][] becomes "new
		// int[0][]"; the pattern matches a literal "[]".
		return ("new " + x.getJavaTypeName()).replaceFirst("\\[]", "[0]");
	}

	@Override
	public String apply(TList x) {
		return String.format("%s.newList()", DefConfig.collectionFactory);
	}

	@Override
	public String apply(TSet x) {
		return String.format("%s.newSet()", DefConfig.collectionFactory);
	}

	@Override
	public String apply(TMap x) {
		return String.format("%s.newMap()", DefConfig.collectionFactory);
	}

	@Override
	public String apply(TFormat x) {
		// A format is declared as an array of its value type, so it starts empty like TArray.
		return apply(new TArray(x.getValueType()));
	}

	@Override
	public String apply(TBean x) {
		// Dynamic beans get null rather than an instance; other beans need a no-argument
		// constructor in their class.
		return x.getBean().isDynamic() ? "null" : "new " + x.getBean().getFullName() + "()";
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
		return "0.0";
	}

	@Override
	public String apply(TEnum x) {
		return "0";
	}

	@Override
	public String apply(TFloat x) {
		// The f suffix keeps the literal a float; "0.0" is a double and would not assign to a
		// float field.
		return "0f";
	}

	@Override
	public String apply(TInt x) {
		return "0";
	}

	@Override
	public String apply(TLong x) {
		// An int literal 0 widens to long, so no L suffix is needed.
		return "0";
	}

	@Override
	public String apply(TOctets x) {
		return "new pcore.marshal.Octets()";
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
}
