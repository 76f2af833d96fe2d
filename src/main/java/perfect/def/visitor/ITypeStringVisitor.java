/*
 * Produces a String for each of the twenty type classes, one overload of apply per class with no
 * extra arguments. The overload is chosen from the argument's compile-time type, and nothing is
 * shared between calls.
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
 * None of the methods has a default body, so an implementer must return a String for all twenty
 * classes and a new type class breaks each implementer.
 */
public interface ITypeStringVisitor {
    String apply(TArray t);
    String apply(TBean t);
    String apply(TList t);
    String apply(TSet t);
    String apply(TMap t);
    String apply(TFormat t);

    String apply(TBool t);
    String apply(TByte t);
    String apply(TDouble t);
    String apply(TEnum t);
    String apply(TFloat t);
    String apply(TInt t);
    String apply(TLong t);
    String apply(TOctets t);
    String apply(TShort t);
    String apply(TSint t);
    String apply(TSlong t);
    String apply(TFint t);
    String apply(TFlong t);
    String apply(TString t);
}
