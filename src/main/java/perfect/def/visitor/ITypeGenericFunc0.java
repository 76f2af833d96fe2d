/*
 * Generic form of the no-argument visitors: the implementer picks the result type R for all twenty
 * overloads of apply. The overload is chosen from the argument's compile-time type.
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
 * R must be a reference type, so a Boolean result here is boxed and may be null, unlike the
 * primitive boolean returned by the bool visitor.
 */
public interface ITypeGenericFunc0<R> {
    R apply(TArray t);
    R apply(TBean t);
    R apply(TList t);
    R apply(TSet t);
    R apply(TMap t);
    R apply(TFormat t);

    R apply(TBool t);
    R apply(TByte t);
    R apply(TDouble t);
    R apply(TEnum t);
    R apply(TFloat t);
    R apply(TInt t);
    R apply(TLong t);
    R apply(TOctets t);
    R apply(TShort t);
    R apply(TSint t);
    R apply(TSlong t);
    R apply(TFint t);
    R apply(TFlong t);
    R apply(TString t);
}
