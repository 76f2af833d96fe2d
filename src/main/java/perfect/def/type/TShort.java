/*
 * Describes the short type, a leaf type with no fields. Its accept overloads forward this
 * instance, typed as TShort, to the visitor's matching method. Overload resolution at compile time
 * therefore picks the short-specific handler, and no instanceof checks are needed. Extra arguments
 * and results pass through as is.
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

public class TShort extends TType {

	@Override
	public String toString() {
		// Constant name, shared by all instances and reused when nested, as in map_short_string.
		return "short";
	}

	@Override
	public String accept(ITypeStringVisitor visitor) {
		return visitor.apply(this);
	}

	@Override
	public boolean accept(ITypeBoolVisitor visitor) {
		return visitor.apply(this);
	}

	/**
	 * This is the only overload that returns nothing; it calls visit rather than apply, so any
	 * effect stays inside the visitor.
	 */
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
