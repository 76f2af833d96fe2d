/*
 * Implements ITypeFunc2Visitor by throwing UnsupportedOperationException from every type case; it
 * takes the type plus two strings a and b and never reads any of them. Its method signatures match
 * AllEmptyStringFunc2, which returns an empty string for each case instead. Choosing between the
 * two decides whether an unhandled type fails or quietly yields an empty string.
 */
package perfect.visitor;

import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TBool;
import perfect.def.type.TByte;
import perfect.def.type.TDouble;
import perfect.def.type.TEnum;
import perfect.def.type.TFint;
import perfect.def.type.TFloat;
import perfect.def.type.TFlong;
import perfect.def.type.TFormat;
import perfect.def.type.TInt;
import perfect.def.type.TList;
import perfect.def.type.TLong;
import perfect.def.type.TMap;
import perfect.def.type.TOctets;
import perfect.def.type.TSet;
import perfect.def.type.TShort;
import perfect.def.type.TSint;
import perfect.def.type.TSlong;
import perfect.def.type.TString;
import perfect.def.visitor.ITypeFunc2Visitor;

/**
 * Not final, so a subclass that overrides some cases keeps the throwing behavior for the rest, and
 * a type it does not handle is reported at the point of dispatch.
 */
public class AllUnsupportedFunc2 implements ITypeFunc2Visitor {
    /**
     * The exception has no message, so only the stack trace shows which type case was reached.
     */
    @Override
    public String apply(TArray t, String a, String b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TBean t, String a, String b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TList t, String a, String b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TSet t, String a, String b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TMap t, String a, String b) {
        throw new UnsupportedOperationException();
    }

    /**
     * Scalar cases throw exactly like containers; nothing here separates simple types from
     * composite ones.
     */
    @Override
    public String apply(TBool t, String a, String b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TByte t, String a, String b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TDouble t, String a, String b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TEnum t, String a, String b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TFloat t, String a, String b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TInt t, String a, String b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TLong t, String a, String b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TOctets t, String a, String b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TShort t, String a, String b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TSint t, String a, String b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TSlong t, String a, String b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TFint t, String a, String b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TFlong t, String a, String b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TString t, String a, String b) {
        throw new UnsupportedOperationException();
    }

    /**
     * TFormat comes last here, unlike in the sibling classes; method order has no effect, since
     * Java picks each overload by its parameter type.
     */
    @Override
    public String apply(TFormat t, String a, String b) {
        throw new UnsupportedOperationException();
    }
}
