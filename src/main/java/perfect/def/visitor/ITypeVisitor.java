/*
 * Runs an action for each of the twenty type classes, one overload of visit per class. Since every
 * method returns void, any result must be gathered in the implementer's own fields between calls.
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
 * None of the methods has a default body, so adding a type class requires a new visit method in
 * every implementer.
 */
public interface ITypeVisitor {
    void visit(TArray t);
    void visit(TBean t);
    void visit(TList t);
    void visit(TSet t);
    void visit(TMap t);
    void visit(TFormat t);

    void visit(TBool t);
    void visit(TByte t);
    void visit(TDouble t);
    void visit(TEnum t);
    void visit(TFloat t);
    void visit(TInt t);
    void visit(TLong t);
    void visit(TOctets t);
    void visit(TShort t);
    void visit(TSint t);
    void visit(TSlong t);
    void visit(TFint t);
    void visit(TFlong t);
    void visit(TString t);
}
