/*
 * Gives the bare generic class names of the DB collections for lists, sets and maps, with no type
 * arguments. Arrays are rejected, and all other types keep their TypeInterfaceName names.
 */
package perfect.visitor.cs.type;

import perfect.def.type.TArray;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;

public class XdbTypeClassName extends TypeInterfaceName {
    public final static XdbTypeClassName Ins = new XdbTypeClassName();

    @Override
    public String apply(TArray x) {
        // Arrays have no DB collection form, so asking for one throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TList x) {
        return "Perfect.DB.Collections.PList";
    }

    @Override
    public String apply(TSet x) {
        return "Perfect.DB.Collections.PSet";
    }

    @Override
    public String apply(TMap x) {
        return "Perfect.DB.Collections.PMap";
    }
}
