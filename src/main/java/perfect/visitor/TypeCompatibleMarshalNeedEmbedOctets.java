/*
 * Answers true for TArray, TList, TSet, TMap and TBean, and false for every other case by
 * inheriting from AllFalse. Its overrides match TypeHasChild case for case, and TFormat stays
 * false in both.
 */
package perfect.visitor;

import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;

public class TypeCompatibleMarshalNeedEmbedOctets extends AllFalse {
    public static final TypeCompatibleMarshalNeedEmbedOctets Ins = new TypeCompatibleMarshalNeedEmbedOctets();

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
