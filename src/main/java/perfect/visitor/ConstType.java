/*
 * Boolean type visitor that answers true for the scalar cases inherited from AllTrue, and false
 * for every container, TBean, TFormat, TOctets and TEnum. It matches SimpleType except that it
 * also answers false for TOctets and TEnum.
 */
package perfect.visitor;

import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TEnum;
import perfect.def.type.TFormat;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TOctets;
import perfect.def.type.TSet;

/**
 * 如果返回true，则一定是simple类型
 * 如果返回false的类型有：TEnum TBean TFormat TOctets TArray TList TSet TMap
 */
public class ConstType extends AllTrue {
    /**
     * Shared instance; the class holds no state.
     */
    public static final ConstType Ins = new ConstType();

    @Override
    public boolean apply(TArray x) {
        return false;
    }

    @Override
    public boolean apply(TBean x) {
        return false;
    }

    @Override
    public boolean apply(TList x) {
        return false;
    }

    @Override
    public boolean apply(TMap x) {
        return false;
    }

    @Override
    public boolean apply(TSet x) {
        return false;
    }

    /**
     * TOctets and TEnum are the two cases where this visitor differs from SimpleType.
     */
    @Override
    public boolean apply(TOctets x) {
        return false;
    }

    @Override
    public boolean apply(TFormat x) {
        return false;
    }

    @Override
    public boolean apply(TEnum x) {
        return false;
    }

}
