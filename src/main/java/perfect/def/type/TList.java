/*
 * Describes a list type whose elements all have one type, fixed when the list type is built and
 * read back through getValueType. Every accept overload passes this instance, typed as TList, to
 * the visitor's matching method. This double dispatch lets the visitor pick its list branch
 * without casts. Extra string or generic arguments go through unchanged, and the visitor's result
 * is returned as is.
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

public class TList extends TType {

	/**
	 * Element type; it is final, so a TList keeps the same element type for its whole life.
	 */
	private final TType valueType;

	public TList(TType valueType) {
		super();
		this.valueType = valueType;
	}

	@Override
	public String toString() {
		// Concatenation calls the element's own toString, so nesting builds names such as
		// list_long for a TList of TLong.
		return "list_" + valueType;
	}

	public String toLuaString() {
		// Unlike toString, this drops the element type, so list_long and list_string both give
		// list.
		return "list";
	}

	public TType getValueType() {
		return valueType;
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
