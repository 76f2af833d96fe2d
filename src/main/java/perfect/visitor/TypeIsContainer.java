/*
 * Marks a type as a container. Arrays, lists, sets, maps and the format type answer true, and
 * beans are explicitly answered false. Any type not overridden here gets whatever the inherited
 * AllFalse base returns.
 */
package perfect.visitor;

import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TFormat;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;

public class TypeIsContainer extends AllFalse {
    /**
     * Stateless shared instance that callers pass around instead of constructing new ones.
     */
    public static final TypeIsContainer Ins = new TypeIsContainer();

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
    public boolean apply(TFormat x) {
        return true;
    }

    @Override
    public boolean apply(TBean x) {
        return false;
    }
}
