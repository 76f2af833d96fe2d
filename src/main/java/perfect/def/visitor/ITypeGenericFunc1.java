/*
 * Generic visitor taking one argument of type T and returning R, one overload of apply for each of
 * the twenty type classes. The overload is chosen from the argument's compile-time type; the
 * interface holds no state.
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
 * TBean is declared after TFormat here rather than second, but declaration order has no effect on
 * overload choice or on what an implementer must provide.
 */
public interface ITypeGenericFunc1<T, R> {
    R apply(TArray t, T arg1);
    R apply(TList t, T arg1);
    R apply(TSet t, T arg1);
    R apply(TMap t, T arg1);
    R apply(TFormat t, T arg1);
    R apply(TBean t, T arg1);

    /**
     * T and R are fixed once per implementation, so every type class receives the same kind of
     * argument and yields the same kind of result.
     */
    R apply(TBool t, T arg1);
    R apply(TByte t, T arg1);
    R apply(TDouble t, T arg1);
    R apply(TEnum t, T arg1);
    R apply(TFloat t, T arg1);
    R apply(TInt t, T arg1);
    R apply(TLong t, T arg1);
    R apply(TOctets t, T arg1);
    R apply(TShort t, T arg1);
    R apply(TSint t, T arg1);
    R apply(TSlong t, T arg1);
    R apply(TFint t, T arg1);
    R apply(TFlong t, T arg1);
    R apply(TString t, T arg1);
}
