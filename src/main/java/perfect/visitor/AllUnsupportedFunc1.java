/*
 * Implements ITypeFunc1Visitor so that every type case throws UnsupportedOperationException
 * instead of producing a string. Dispatching any type through it fails at once with an unchecked
 * exception that carries no message, so the caller sees only the exception type and stack trace.
 * The class is not final, so a subclass can override the cases it handles and let every other case
 * fail at the point of dispatch instead of returning a value.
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
import perfect.def.visitor.ITypeFunc1Visitor;

/**
 * Holds no state; neither t nor os is ever read, so null arguments end in the same exception.
 */
public class AllUnsupportedFunc1 implements ITypeFunc1Visitor {
    /**
     * The declared return type is String, but no path returns; each method completes only by
     * throwing.
     */
    @Override
    public String apply(TArray t, String os) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TBean t, String os) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TList t, String os) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TSet t, String os) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TMap t, String os) {
        throw new UnsupportedOperationException();
    }

    /**
     * TFormat is rejected in the same way as the container and scalar cases.
     */
    @Override
    public String apply(TFormat t, String os) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TBool t, String os) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TByte t, String os) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TDouble t, String os) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TEnum t, String os) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TFloat t, String os) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TInt t, String os) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TLong t, String os) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TOctets t, String os) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TShort t, String os) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TSint t, String os) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TSlong t, String os) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TFint t, String os) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TFlong t, String os) {
        throw new UnsupportedOperationException();
    }

    /**
     * TString, the last case, also throws, so no type case yields a real result.
     */
    @Override
    public String apply(TString t, String os) {
        throw new UnsupportedOperationException();
    }
}
