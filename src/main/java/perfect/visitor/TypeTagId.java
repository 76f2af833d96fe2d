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
import perfect.def.visitor.ITypeGenericFunc0;

/**
 * Numeric tag for each type. Several types share a tag: int and enum use 0, string and octets use
 * 2, and array and list use 9, so the tag alone cannot tell them apart.
 */
public enum TypeTagId implements ITypeGenericFunc0<Integer> {
    Ins;

    @Override
    public Integer apply(TArray x) {
        return 9;
    }

    @Override
    public Integer apply(TBean x) {
        return 4;
    }

    @Override
    public Integer apply(TList x) {
        return 9;
    }

    @Override
    public Integer apply(TSet x) {
        return 8;
    }

    @Override
    public Integer apply(TMap x) {
        return 3;
    }

    @Override
    public Integer apply(TFormat x) {
        return 16;
    }

    @Override
    public Integer apply(TBool x) { return 5; }

    @Override
    public Integer apply(TByte x) {
        return 10;
    }

    @Override
    public Integer apply(TDouble x) { return 7; }

    /**
     * Enums share the int tag, matching the "INT" name in TypeTagName.
     */
    @Override
    public Integer apply(TEnum x) { return 0; }

    @Override
    public Integer apply(TFloat x) { return 6; }

    @Override
    public Integer apply(TInt x) {
        return 0;
    }

    @Override
    public Integer apply(TLong x) {
        return 1;
    }

    /**
     * Octets share tag 2 with strings.
     */
    @Override
    public Integer apply(TOctets x) { return 2; }

    @Override
    public Integer apply(TShort x) {
        return 11;
    }

    @Override
    public Integer apply(TSint x) {
        return 13;
    }

    @Override
    public Integer apply(TSlong x) {
        return 14;
    }

    @Override
    public Integer apply(TFint x) {
        return 12;
    }

    @Override
    public Integer apply(TFlong x) {
        return 15;
    }

    @Override
    public Integer apply(TString x) {
        return 2;
    }
}
