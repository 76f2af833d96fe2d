/*
 * Answers whether a field needs an initial value. Arrays, lists, sets, maps and strings always do,
 * a bean does only when marked not-null, and everything else takes the AllFalse default.
 */
package perfect.visitor;

import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;
import perfect.def.type.TString;

public class XdbTypeNeedInit extends AllFalse {
    public static final XdbTypeNeedInit Ins = new XdbTypeNeedInit();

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
        // A not-null bean must be constructed up front; a nullable one starts without an instance.
        return x.getBean().isNotNull();
    }

    @Override
    public boolean apply(TString x) {
        return true;
    }
}
