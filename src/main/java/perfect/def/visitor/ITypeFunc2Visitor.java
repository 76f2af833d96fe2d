/*
 * Maps each of the twenty type classes to a String from two extra String arguments, one overload
 * of apply per class. The overload is chosen from the argument's compile-time type, and no state
 * or call order is imposed.
 */
package perfect.def.visitor;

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

/**
 * arg1 and arg2 have no fixed roles here, and because both are String, a call with the two swapped
 * still compiles, so callers and implementers must agree on their order.
 */
public interface ITypeFunc2Visitor {
    String apply(TArray t, String arg1, String arg2);
    String apply(TBean t, String arg1, String arg2);
    String apply(TList t, String arg1, String arg2);
    String apply(TSet t, String arg1, String arg2);
    String apply(TMap t, String arg1, String arg2);
    String apply(TFormat t, String arg1, String arg2);

    /**
     * These fourteen overloads have the same shape as the six above; the blank line is only layout
     * and does not affect which method a call reaches.
     */
    String apply(TBool t, String arg1, String arg2);
    String apply(TByte t, String arg1, String arg2);
    String apply(TDouble t, String arg1, String arg2);
    String apply(TEnum t, String arg1, String arg2);
    String apply(TFloat t, String arg1, String arg2);
    String apply(TInt t, String arg1, String arg2);
    String apply(TLong t, String arg1, String arg2);
    String apply(TOctets t, String arg1, String arg2);
    String apply(TShort t, String arg1, String arg2);
    String apply(TSint t, String arg1, String arg2);
    String apply(TSlong t, String arg1, String arg2);
    String apply(TFint t, String arg1, String arg2);
    String apply(TFlong t, String arg1, String arg2);
    String apply(TString t, String arg1, String arg2);
}
