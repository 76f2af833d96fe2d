/*
 * Maps each type to the integer constant from Tag that identifies it. As a single-constant enum it
 * is a stateless singleton implementing the generic visitor that returns Integer. TypeTagName
 * gives the matching constant names for the same cases, so adding a type means updating both
 * visitors in step. Every type handled here has its own tag except enums, which reuse the int tag.
 */
package perfect.visitor;

import perfect.data.Tag;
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

public enum TypeTagId implements ITypeGenericFunc0<Integer> {
    Ins;

    /**
     * Every apply returns its tag unchanged, with no dependence on the visited instance such as
     * element or bean type. A list of beans and a list of ints therefore get the same LIST tag.
     */
    @Override
    public Integer apply(TArray x) {
        return Tag.ARRAY;
    }

    @Override
    public Integer apply(TBean x) {
        return Tag.BEAN;
    }

    @Override
    public Integer apply(TList x) {
        return Tag.LIST;
    }

    @Override
    public Integer apply(TSet x) {
        return Tag.SET;
    }

    @Override
    public Integer apply(TMap x) {
        return Tag.MAP;
    }

    @Override
    public Integer apply(TFormat x) {
        return Tag.FORMAT;
    }

    @Override
    public Integer apply(TBool x) { return Tag.BOOL; }

    @Override
    public Integer apply(TByte x) {
        return Tag.BYTE;
    }

    @Override
    public Integer apply(TDouble x) { return Tag.DOUBLE; }

    /**
     * Enums are tagged INT, so an enum value and a plain int share one tag; TypeTagName likewise
     * names enums INT.
     */
    @Override
    public Integer apply(TEnum x) { return Tag.INT; }

    @Override
    public Integer apply(TFloat x) { return Tag.FLOAT; }

    @Override
    public Integer apply(TInt x) {
        return Tag.INT;
    }

    @Override
    public Integer apply(TLong x) {
        return Tag.LONG;
    }

    @Override
    public Integer apply(TOctets x) { return Tag.OCTETS; }

    @Override
    public Integer apply(TShort x) {
        return Tag.SHORT;
    }

    @Override
    public Integer apply(TSint x) {
        return Tag.SINT;
    }

    @Override
    public Integer apply(TSlong x) {
        return Tag.SLONG;
    }

    @Override
    public Integer apply(TFint x) {
        return Tag.FINT;
    }

    @Override
    public Integer apply(TFlong x) {
        return Tag.FLONG;
    }

    @Override
    public Integer apply(TString x) {
        return Tag.STRING;
    }
}
