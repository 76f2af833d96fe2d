/*
 * Answers whether a field of a type needs an initial value: every collection kind and strings do.
 * For beans the answer depends on the bean's not-null flag, and other types take the AllFalse
 * default.
 */
package perfect.visitor;

import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;
import perfect.def.type.TString;

public class TypeNeedInit extends AllFalse {
    public static final TypeNeedInit Ins = new TypeNeedInit();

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
        // This is the exact inverse of TypeMayNull's bean answer, so a bean is either nullable or
        // initialised, never both.
        return x.getBean().isNotNull();
    }

    @Override
    public boolean apply(TString x) {
        return true;
    }
}
