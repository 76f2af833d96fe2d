/*
 * Describes a set type with one element type, fixed at construction and read through getValueType.
 * It has the same layout as TList but is a distinct class, so visitors get a separate set
 * overload. Each accept overload passes this instance, typed as TSet, to the matching visitor
 * method with any extra arguments unchanged.
 */
package perfect.def.type;

import perfect.def.visitor.ITypeBoolVisitor;
import perfect.def.visitor.ITypeFunc1Visitor;
import perfect.def.visitor.ITypeFunc2Visitor;
import perfect.def.visitor.ITypeFunc3Visitor;
import perfect.def.visitor.ITypeGenericFunc0;
import perfect.def.visitor.ITypeGenericFunc1;
import perfect.def.visitor.ITypeStringVisitor;
import perfect.def.visitor.ITypeVisitor;

public class TSet extends TType {

	private final TType valueType;

	public TSet(TType valueType) {
		super();
		this.valueType = valueType;
	}

	public TType getValueType() {
		return valueType;
	}

	@Override
	public String toString() {
		// Prefixes the element name, so a TSet of TString prints set_string and a TSet of a TSet
		// of TShort prints set_set_short.
		return "set_" + valueType;
	}

	public String toLuaString() {
		// Keeps only the collection kind, so set_string and set_long both give set.
		return "set";
	}

	@Override
	public String accept(ITypeStringVisitor visitor) {
		return visitor.apply(this);
	}

	@Override
	public boolean accept(ITypeBoolVisitor visitor) {
		return visitor.apply(this);
	}

	@Override
	public void accept(ITypeVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public String accept(ITypeFunc1Visitor visitor, String v) {
		return visitor.apply(this, v);
	}
	
	@Override
	public String accept(ITypeFunc2Visitor visitor, String v, String k) {
		return visitor.apply(this, v, k);
	}
	
	@Override
	public String accept(ITypeFunc3Visitor visitor, String v, String k, String i) {
		return visitor.apply(this, v, k, i);
	}
	
	@Override
	public <R> R accept(ITypeGenericFunc0<R> visitor) {
		return visitor.apply(this);
	}

	@Override
	public <T, R> R accept(ITypeGenericFunc1<T, R> visitor, T x) {
		return visitor.apply(this, x);
	}
}
