/*
 * Gives the raw java.util interface name, without type arguments, for lists, sets and maps, and
 * rejects arrays with UnsupportedOperationException; every other type keeps the name from
 * TypeInterfaceName.
 */
package perfect.visitor.java.type;

import perfect.def.type.TArray;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;

/**
 * 类型类实现
 */
public class TypeClassName extends TypeInterfaceName {
	public static final TypeClassName Ins = new TypeClassName();

	@Override
	public String apply(TArray x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String apply(TList x) {
		return "java.util.List";
	}

	@Override
	public String apply(TSet x) {
		return "java.util.Set";
	}

	@Override
	public String apply(TMap x) {
		return "java.util.Map";
	}
}
