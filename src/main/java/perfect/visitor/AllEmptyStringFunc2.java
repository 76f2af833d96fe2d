/*
 * Implements ITypeFunc2Visitor so that every type case, from the containers TArray, TList, TSet,
 * TMap and TFormat to TBean and each scalar type, returns the empty string. None of the methods
 * reads the type argument or its two string arguments, so the result never depends on input, and
 * null arguments cause no failure here.
 */
package perfect.visitor;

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
import perfect.def.visitor.ITypeFunc2Visitor;

/**
 * The class is not final, so a subclass can override only the type cases it needs and inherit the
 * empty-string result for every other case.
 */
public class AllEmptyStringFunc2 implements ITypeFunc2Visitor {
    /**
     * Container and bean cases give the same empty result as scalar ones; no recursion into
     * element or field types takes place.
     */
    @Override
    public String apply(TArray t, String a, String b) {
        return "";
    }

    @Override
    public String apply(TBean t, String a, String b) {
        return "";
    }

    @Override
    public String apply(TList t, String a, String b) {
        return "";
    }

    @Override
    public String apply(TSet t, String a, String b) {
        return "";
    }

    @Override
    public String apply(TMap t, String a, String b) {
        return "";
    }

    /**
     * TFormat gets no special handling and is treated exactly like the other wrapper types.
     */
    @Override
    public String apply(TFormat t, String a, String b) {
        return "";
    }

    @Override
    public String apply(TBool t, String a, String b) {
        return "";
    }

    @Override
    public String apply(TByte t, String a, String b) {
        return "";
    }

    @Override
    public String apply(TDouble t, String a, String b) {
        return "";
    }

    @Override
    public String apply(TEnum t, String a, String b) {
        return "";
    }

    @Override
    public String apply(TFloat t, String a, String b) {
        return "";
    }

    @Override
    public String apply(TInt t, String a, String b) {
        return "";
    }

    @Override
    public String apply(TLong t, String a, String b) {
        return "";
    }

    @Override
    public String apply(TOctets t, String a, String b) {
        return "";
    }

    @Override
    public String apply(TShort t, String a, String b) {
        return "";
    }

    @Override
    public String apply(TSint t, String a, String b) {
        return "";
    }

    @Override
    public String apply(TSlong t, String a, String b) {
        return "";
    }

    @Override
    public String apply(TFint t, String a, String b) {
        return "";
    }

    @Override
    public String apply(TFlong t, String a, String b) {
        return "";
    }

    /**
     * Like every other case, TString ignores a and b and returns an empty, non-null string.
     */
    @Override
    public String apply(TString t, String a, String b) {
        return "";
    }
}
