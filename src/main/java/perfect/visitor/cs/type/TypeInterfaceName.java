/*
 * Maps each schema type to the C# type name used when declaring it. Primitives become C# keywords,
 * and beans and enums use their full names. Lists, sets and maps become System.Collections.Generic
 * types, and arrays and formats become arrays. Element names come from getCsTypeName on the value
 * and key types, so nested containers are named recursively. The Xdb subclasses override only the
 * container cases.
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
import perfect.def.visitor.ITypeStringVisitor;

public class TypeInterfaceName implements ITypeStringVisitor {
    public final static TypeInterfaceName Ins = new TypeInterfaceName();

    @Override
    public String apply(TArray x) {
        // For a list of int inside an array, this gives "System.Collections.Generic.List<int>[]".
        return x.getValueType().getCsTypeName() + "[]";
    }

    @Override
    public String apply(TBean x) {
        return x.getBean().getFullName();
    }

    @Override
    public String apply(TBool x) {
        return "bool";
    }

    @Override
    public String apply(TByte x) {
        return "byte";
    }

    @Override
    public String apply(TDouble x) {
        return "double";
    }

    @Override
    public String apply(TEnum x) {
        return x.getBenum().getFullName();
    }

    @Override
    public String apply(TFloat x) {
        return "float";
    }

    @Override
    public String apply(TInt x) {
        return "int";
    }

    @Override
    public String apply(TList x) {
        return "System.Collections.Generic.List<" + x.getValueType().getCsTypeName() + ">";
    }

    @Override
    public String apply(TLong x) {
        return "long";
    }

    @Override
    public String apply(TMap x) {
        // The key and value names are joined with a comma and no space, for example
        // "System.Collections.Generic.Dictionary<int,string>".
        return "System.Collections.Generic.Dictionary<" + x.getKeyType().getCsTypeName() + ","
                + x.getValueType().getCsTypeName() + ">";
    }

    @Override
    public String apply(TOctets x) {
        // Octets map to a fixed runtime class name, not a C# byte array.
        return "Perfect.Marshal.Octets";
    }

    @Override
    public String apply(TSet x) {
        return "System.Collections.Generic.HashSet<" + x.getValueType().getCsTypeName() + ">";
    }

    @Override
    public String apply(TFormat x) {
        // A format is declared exactly like an array of its value type.
        return x.getValueType().getCsTypeName() + "[]";
    }

    @Override
    public String apply(TShort x) {
        return "short";
    }

    @Override
    public String apply(TSint x) {
        // The TSint and TFint variants share int, and TSlong and TFlong share long, with their
        // plain counterparts.
        return "int";
    }

    @Override
    public String apply(TSlong x) {
        return "long";
    }

    @Override
    public String apply(TFint x) {
        return "int";
    }

    @Override
    public String apply(TFlong x) {
        return "long";
    }

    @Override
    public String apply(TString x) {
        return "string";
    }
}
