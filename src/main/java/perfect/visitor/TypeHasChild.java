/*
 * Marks TArray, TList, TSet, TMap and TBean as true and leaves every other case false, TFormat
 * included, by inheriting from AllFalse.
 */
package perfect.visitor;

import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;

public class TypeHasChild extends AllFalse {
    /**
     * Shared instance; the class holds no state.
     */
    public static final TypeHasChild Ins = new TypeHasChild();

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

    @Override
    public boolean apply(TBean x) {
        return true;
    }
}
