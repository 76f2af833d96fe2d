/*
 * Reports whether a type is a bean, or a container that holds a bean at some depth. Containers
 * pass the question to their value type, TBean ends the search with true, and every other case
 * ends it with false.
 */
package perfect.visitor;

import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;

public class TypeHasRecursiveBeanChild extends AllFalse {
    public static final TypeHasRecursiveBeanChild Ins = new TypeHasRecursiveBeanChild();

    @Override
    public boolean apply(TArray x) {
        return x.getValueType().accept(this);
    }

    @Override
    public boolean apply(TList x) {
        return x.getValueType().accept(this);
    }

    @Override
    public boolean apply(TSet x) {
        return x.getValueType().accept(this);
    }

    @Override
    public boolean apply(TMap x) {
        // Only the value type is checked, so a bean used as a map key does not make the result
        // true.
        return x.getValueType().accept(this);
    }

    @Override
    public boolean apply(TBean x) {
        return true;
    }
}
