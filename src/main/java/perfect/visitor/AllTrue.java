/*
 * Implements ITypeBoolVisitor with a true answer for every type case, without inspecting the
 * argument. ConstType, SimpleType and LuaTypeNeedInit extend it and override only the cases that
 * should differ. ConstType and SimpleType return false for containers and beans, and
 * LuaTypeNeedInit makes the bean case depend on the bean's isNotNull flag.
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
 * Holds no state, so the shared Ins instances of its subclasses can serve every caller.
 */
public class AllTrue implements ITypeBoolVisitor {
    @Override
    public boolean apply(TArray x) {
        return true;
    }

    @Override
    public boolean apply(TList x) {
        return true;
    }

    @Override
    public boolean apply(TSet x) {
        return true;
    }

    @Override
    public boolean apply(TMap x) {
        return true;
    }

    /**
     * TFormat answers true here but is overridden to false in both ConstType and SimpleType.
     */
    @Override
    public boolean apply(TFormat x) {
        return true;
    }

    @Override
    public boolean apply(TBean x) {
        return true;
    }

    /**
     * Scalar cases such as this one stay true in both SimpleType and ConstType.
     */
    @Override
    public boolean apply(TBool x) {
        return true;
    }

    @Override
    public boolean apply(TByte x) {
        return true;
    }

    @Override
    public boolean apply(TDouble x) {
        return true;
    }

    /**
     * TEnum and TOctets stay true in SimpleType, while ConstType turns both to false.
     */
    @Override
    public boolean apply(TEnum x) {
        return true;
    }

    @Override
    public boolean apply(TFloat x) {
        return true;
    }

    @Override
    public boolean apply(TInt x) {
        return true;
    }

    @Override
    public boolean apply(TLong x) {
        return true;
    }

    @Override
    public boolean apply(TOctets x) {
        return true;
    }

    @Override
    public boolean apply(TShort x) {
        return true;
    }

    @Override
    public boolean apply(TSint x) {
        return true;
    }

    @Override
    public boolean apply(TSlong x) {
        return true;
    }

    @Override
    public boolean apply(TFint x) {
        return true;
    }

    @Override
    public boolean apply(TFlong x) {
        return true;
    }

    @Override
    public boolean apply(TString x) {
        return true;
    }
}
