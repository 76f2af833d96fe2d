/*
 * Boolean type visitor that reports a type as simple unless it is TArray, TList, TSet, TMap,
 * TFormat or TBean, which answer false. Every other case keeps the true default from AllTrue.
 */
package perfect.visitor;

import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TFormat;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;

public class SimpleType extends AllTrue {
    public static final SimpleType Ins = new SimpleType();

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
    public boolean apply(TFormat x) {
        return false;
    }

    @Override
    public boolean apply(TSet x) {
        return false;
    }
}
