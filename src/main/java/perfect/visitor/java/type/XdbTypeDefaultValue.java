/*
 * Replaces the container defaults of TypeDefaultValue with pcore.db collection factory calls and
 * rejects arrays; formats throw too, since the inherited format default dispatches to this
 * apply(TArray).
 */
package perfect.visitor.java.type;

import perfect.def.DefConfig;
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
		// %s renders the boolean as true or false, e.g. "<factory>.newList(true)" when the value
		// type has a child.
		return String.format("%s.newList(%s)", DefConfig.collectionFactory, x.getValueType().hasChild());
	}

	@Override
	public String apply(TSet x) {
		return String.format("%s.newSet()", DefConfig.collectionFactory);
	}

	@Override
	public String apply(TMap x) {
		return String.format("%s.newMap(%s)", DefConfig.collectionFactory, x.getValueType().hasChild());
	}
}
