/*
 * Implements ITypeBoolVisitor with a false answer for every type case, containers, beans and
 * scalars alike, without reading the argument. TypeHasChild, TypeHasRecursiveBeanChild and
 * TypeCompatibleMarshalNeedEmbedOctets extend it and override only the cases that should answer
 * differently. Any case they leave alone keeps this false default.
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
import perfect.def.visitor.ITypeBoolVisitor;

/**
 * Holds no state, so one instance can be shared; the subclasses expose such instances through a
 * static Ins field.
 */
public class AllFalse implements ITypeBoolVisitor {
    /**
     * TypeHasRecursiveBeanChild overrides this case to ask the element type instead of answering
     * false.
     */
    @Override
    public boolean apply(TArray x) {
        return false;
    }

    @Override
    public boolean apply(TList x) {
        return false;
    }

    @Override
    public boolean apply(TSet x) {
        return false;
    }

    @Override
    public boolean apply(TMap x) {
        return false;
    }

    /**
     * No subclass shown overrides TFormat, so it answers false through all of them.
     */
    @Override
    public boolean apply(TFormat x) {
        return false;
    }

    @Override
    public boolean apply(TBean x) {
        return false;
    }

    /**
     * None of the subclasses shown overrides the scalar cases from here down, so through them
     * these cases always answer false.
     */
    @Override
    public boolean apply(TBool x) {
        return false;
    }

    @Override
    public boolean apply(TByte x) {
        return false;
    }

    @Override
    public boolean apply(TDouble x) {
        return false;
    }

    @Override
    public boolean apply(TEnum x) {
        return false;
    }

    @Override
    public boolean apply(TFloat x) {
        return false;
    }

    @Override
    public boolean apply(TInt x) {
        return false;
    }

    @Override
    public boolean apply(TLong x) {
        return false;
    }

    @Override
    public boolean apply(TOctets x) {
        return false;
    }

    @Override
    public boolean apply(TShort x) {
        return false;
    }

    @Override
    public boolean apply(TSint x) {
        return false;
    }

    @Override
    public boolean apply(TSlong x) {
        return false;
    }

    @Override
    public boolean apply(TFint x) {
        return false;
    }

    @Override
    public boolean apply(TFlong x) {
        return false;
    }

    @Override
    public boolean apply(TString x) {
        return false;
    }
}
