/*
 * Declares a yes-or-no question asked of twenty type classes, one overload of apply for each. Java
 * picks the overload from the argument's compile-time type, so a caller holding a concrete class
 * such as TMap reaches its method with no cast or instanceof chain. The interface holds no state
 * and needs no order of calls.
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
 * None of the methods has a default body, so every implementer must answer for all twenty classes,
 * and adding a new type class here breaks each implementer until it is handled.
 */
public interface ITypeBoolVisitor {
    boolean apply(TArray t);
    boolean apply(TBean t);
    boolean apply(TList t);
    boolean apply(TSet t);
    boolean apply(TMap t);
    boolean apply(TFormat t);

    boolean apply(TBool t);
    boolean apply(TByte t);
    boolean apply(TDouble t);
    boolean apply(TEnum t);
    boolean apply(TFloat t);
    boolean apply(TInt t);
    boolean apply(TLong t);
    boolean apply(TOctets t);
    boolean apply(TShort t);
    boolean apply(TSint t);
    boolean apply(TSlong t);
    boolean apply(TFint t);
    boolean apply(TFlong t);
    boolean apply(TString t);
}
