/*
 * Supplies initializers for DB-backed containers, using PList, PSet and PMap variants whose
 * generic arguments come from getXdbCsTypeName. Arrays are rejected, and other types keep the
 * TypeDefaultValue results.
 */
package perfect.visitor.cs.type;

import perfect.def.type.TArray;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;

public class XdbTypeDefaultValue extends TypeDefaultValue {
    public final static XdbTypeDefaultValue Ins = new XdbTypeDefaultValue();

    @Override
    public String apply(TArray x) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TList x) {
        // A value type with children selects PList2; otherwise PList1 is used. For example, a
        // plain int selects PList1.
        if (x.getValueType().hasChild()) {
            return "new Perfect.DB.Collections.PList2<" + x.getValueType().getXdbCsTypeName() + ">()";
        } else {
            return "new Perfect.DB.Collections.PList1<" + x.getValueType().getXdbCsTypeName() + ">()";
        }
    }

    @Override
    public String apply(TSet x) {
        // Sets always use PSet1, whatever the element type.
        return "new Perfect.DB.Collections.PSet1<" + x.getValueType().getXdbCsTypeName() + ">()";
    }

    @Override
    public String apply(TMap x) {
        // As with lists, only the value type's hasChild chooses PMap2 over PMap1; the key type
        // does not affect the choice.
        if (x.getValueType().hasChild()) {
            return "new Perfect.DB.Collections.PMap2<" + x.getKeyType().getXdbCsTypeName() + ", " + x.getValueType().getXdbCsTypeName() + ">()";
        } else {
            return "new Perfect.DB.Collections.PMap1<" + x.getKeyType().getXdbCsTypeName() + ", " + x.getValueType().getXdbCsTypeName() + ">()";
        }
    }
}
