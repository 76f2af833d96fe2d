/*
 * Gives the raw pcore.db collection class names, without type arguments, for lists, sets and maps
 * and rejects arrays; because it extends TypeInterfaceName directly, every other type keeps the
 * plain declared name.
 */
package perfect.visitor.java.type;

import perfect.def.type.TArray;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;

/**
 * 类型类实现
 */
public class XdbTypeClassName extends TypeInterfaceName {
	public static final XdbTypeClassName Ins = new XdbTypeClassName();

	@Override
	public String apply(TArray x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String apply(TList x) {
		return "pcore.db.collection.XList";
	}

	@Override
	public String apply(TSet x) {
		return "pcore.db.collection.XSet";
	}

	@Override
	public String apply(TMap x) {
		return "pcore.db.collection.XMap";
	}
}
