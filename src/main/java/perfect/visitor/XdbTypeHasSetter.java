/*
 * Decides whether a field gets a setter. It extends AllTrue, and every container kind answers
 * false. A bean gets one only when it is nullable, so only scalar-like and nullable-bean fields
 * are replaceable wholesale.
 */
package perfect.visitor;

import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TFormat;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;

public class XdbTypeHasSetter extends AllTrue {
    public static final XdbTypeHasSetter Ins = new XdbTypeHasSetter();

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

    @Override
    public boolean apply(TFormat x) {
        return false;
    }

    @Override
    public boolean apply(TBean x) {
        // Nullable beans are replaced through a setter; not-null beans are not, and
        // XdbTypeNeedInit initialises those instead.
        return !x.getBean().isNotNull();
    }
}
