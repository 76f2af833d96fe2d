/*
 * Swaps container type names for parameterized pcore.db collection types whose arguments use the
 * elements' database boxed names, and rejects arrays with UnsupportedOperationException. Formats
 * still inherit the plain array name from TypeInterfaceName.
 */
package perfect.visitor.java.type;

import perfect.def.type.TArray;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;

/**
 * 接口，容器类实现
 */
public class XdbTypeInterfaceName extends TypeInterfaceName {
	public final static XdbTypeInterfaceName Ins = new XdbTypeInterfaceName();

	@Override
	public String apply(TArray x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String apply(TList x) {
		return "pcore.db.collection.XList<" + x.getValueType().getXdbJavaBoxedTypeName() + ">";
	}

	@Override
	public String apply(TSet x) {
		return "pcore.db.collection.XSet<" + x.getValueType().getXdbJavaBoxedTypeName() + ">";
	}

	@Override
	public String apply(TMap x) {
		// Key and value argument names are joined by a comma with no space.
		return "pcore.db.collection.XMap<" + x.getKeyType().getXdbJavaBoxedTypeName() + "," + x.getValueType().getXdbJavaBoxedTypeName() + ">";
	}
}
