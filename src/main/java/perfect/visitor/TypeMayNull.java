/*
 * Answers whether a value of a type may be null. Octets and strings always may, and a bean may
 * only when its definition is not marked not-null.
 */
package perfect.visitor;

import perfect.def.type.TBean;
import perfect.def.type.TOctets;
import perfect.def.type.TString;

public class TypeMayNull extends AllFalse {
    public static final TypeMayNull Ins = new TypeMayNull();

    @Override
    public boolean apply(TBean x) {
        return !x.getBean().isNotNull();
    }

    @Override
    public boolean apply(TOctets x) {
        return true;
    }

    @Override
    public boolean apply(TString x) {
        return true;
    }
}
