/*
 * Gives declared C# names for DB-backed containers as generic PList, PSet and PMap types. Arrays
 * are rejected, and other types keep the TypeInterfaceName names.
 */
package perfect.visitor.cs.type;

import perfect.def.type.TArray;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;

public class XdbTypeInterfaceName extends TypeInterfaceName {
    public final static XdbTypeInterfaceName Ins = new XdbTypeInterfaceName();

    @Override
    public String apply(TArray x) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TList x) {
        // Generic arguments use getXdbCsBoxedTypeName, not getCsTypeName, so element names come
        // from the boxed naming visitor.
        return "Perfect.DB.Collections.PList<" + x.getValueType().getXdbCsBoxedTypeName() + ">";
    }

    @Override
    public String apply(TSet x) {
        return "Perfect.DB.Collections.PSet<" + x.getValueType().getXdbCsBoxedTypeName() + ">";
    }

    @Override
    public String apply(TMap x) {
        // The key and value both use boxed names, joined with a comma and no space.
        return "Perfect.DB.Collections.PMap<" + x.getKeyType().getXdbCsBoxedTypeName() + ","
                + x.getValueType().getXdbCsBoxedTypeName() + ">";
    }
}
