/*
 * Maps each definition type to the Java expression that renders a value of that type as text in
 * generated code. Arrays, lists, sets, maps, formats and beans route through a per-type helper on
 * the configured extension class, while every scalar, enum, string and octets type returns the
 * variable name unchanged.
 */
package perfect.visitor.java.tostring;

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
import perfect.def.type.TType;
import perfect.def.visitor.ITypeFunc1Visitor;

public class ToString implements ITypeFunc1Visitor {
    /**
     * Shared instance; the visitor has no fields, so one instance can serve every caller.
     */
    public final static ToString Ins = new ToString();

    /**
     * Protected so subclasses can reuse it. Example: var "items" gives
     * "<extension>.<toStringMethod>(items)", the method name chosen by the type itself.
     */
    protected String getExtension(TType t, String var) {
        return DefConfig.extensionFullName + '.' + t.getToStringMethodName() + "(" + var + ")";
    }

    @Override
    public String apply(TArray t, String var) {
        return getExtension(t, var);
    }

    @Override
    public String apply(TList t, String var) {
        return getExtension(t, var);
    }

    @Override
    public String apply(TSet t, String var) {
        return getExtension(t, var);
    }

    @Override
    public String apply(TMap t, String var) {
        return getExtension(t, var);
    }

    @Override
    public String apply(TFormat t, String var) {
        return getExtension(t, var);
    }

    /**
     * Beans go through the helper too, rather than calling toString on the variable inline.
     */
    @Override
    public String apply(TBean t, String var) {
        return getExtension(t, var);
    }

    @Override
    public String apply(TBool t, String var) { // 因为bool是基本类型，不会为null。
        return var;
    }

    @Override
    public String apply(TByte t, String var) {
        return var;
    }

    @Override
    public String apply(TDouble t, String var) {
        return var;
    }

    /**
     * Enums are emitted as the raw variable, in line with their int declared type in
     * TypeInterfaceName.
     */
    @Override
    public String apply(TEnum t, String var) {
        return var;
    }

    @Override
    public String apply(TFloat t, String var) {
        return var;
    }

    @Override
    public String apply(TInt t, String var) {
        return var;
    }

    @Override
    public String apply(TLong t, String var) {
        return var;
    }

    /**
     * Octets return the variable itself, like the numeric types, with no helper call.
     */
    @Override
    public String apply(TOctets t, String var) {
        return var;
    }

    @Override
    public String apply(TShort t, String var) {
        return var;
    }

    @Override
    public String apply(TSint t, String var) {
        return var;
    }

    @Override
    public String apply(TSlong t, String var) {
        return var;
    }

    @Override
    public String apply(TFint t, String var) {
        return var;
    }

    @Override
    public String apply(TFlong t, String var) {
        return var;
    }

    @Override
    public String apply(TString t, String var) {
        return var;
    }

}
