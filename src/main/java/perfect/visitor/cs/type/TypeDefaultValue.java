/*
 * Produces the C# initializer expression for a field of each schema type. Numbers, bools and
 * strings get zero or empty literals, and enums get default(...). Lists, maps, sets and octets are
 * constructed with the C# type name from getCsTypeName. Arrays and formats become zero-length
 * arrays, and dynamic beans start as null.
 */
package perfect.visitor.cs.type;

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
import perfect.def.type.TType;
import perfect.def.visitor.ITypeStringVisitor;

public class TypeDefaultValue implements ITypeStringVisitor {
    public final static TypeDefaultValue Ins = new TypeDefaultValue();

    /**
     * The name comes from the type's getCsTypeName, so a list of int, named
     * "System.Collections.Generic.List<int>", becomes "new
     * System.Collections.Generic.List<int>()".
     */
    private String newObject(TType x) {
        return "new " + x.getCsTypeName() + "()";
    }

    @Override
    public String apply(TArray x) {
        // Only the first "[]" is replaced, so "int[]" gives "new int[0]" and "int[][]" gives "new
        // int[0][]", which is a valid jagged-array allocation.
        return ("new " + x.getCsTypeName()).replaceFirst("\\[]", "[0]");
    }

    @Override
    public String apply(TBean x) {
        // A dynamic bean starts as null, while any other bean gets a fresh instance through its
        // parameterless constructor.
        return x.getBean().isDynamic() ? "null" : newObject(x);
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
        // default(...) yields the enum's zero value without naming a specific member.
        return "default(" + x.getBenum().getFullName() + ")";
    }

    @Override
    public String apply(TFloat x) {
        // The f suffix makes the literal a C# float; a bare 0.0 would be a double.
        return "0f";
    }

    @Override
    public String apply(TInt x) {
        return "0";
    }

    @Override
    public String apply(TList x) {
        return newObject(x);
    }

    @Override
    public String apply(TLong x) {
        return "0";
    }

    @Override
    public String apply(TMap x) {
        return newObject(x);
    }

    @Override
    public String apply(TFormat x) {
        // A format is declared as an array of its value type, so it starts empty like TArray.
        return apply(new TArray(x.getValueType()));
    }

    @Override
    public String apply(TOctets x) {
        return newObject(x);
    }

    @Override
    public String apply(TSet x) {
        return newObject(x);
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
        // The literal is an empty C# string, so string fields never start as null.
        return "\"\"";
    }
}
