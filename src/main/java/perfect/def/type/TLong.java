/*
 * Describes the 64-bit long type, a type with no parameters. Its accept overloads pass this
 * instance, typed as TLong, to the visitor's matching method, so a visitor reaches its
 * long-specific branch without casts. Extra string or generic arguments go through unchanged, and
 * the visitor's result is returned as is.
 */
package perfect.def.type;

import java.util.Arrays;
import java.util.List;

import perfect.def.visitor.ITypeBoolVisitor;
import perfect.def.visitor.ITypeFunc1Visitor;
import perfect.def.visitor.ITypeFunc2Visitor;
import perfect.def.visitor.ITypeFunc3Visitor;
import perfect.def.visitor.ITypeGenericFunc0;
import perfect.def.visitor.ITypeGenericFunc1;
import perfect.def.visitor.ITypeStringVisitor;
import perfect.def.visitor.ITypeVisitor;

/**
 * Holds one static list, compatibleTypes, which contains a single TInt and is built once when the
 * class loads. Arrays.asList makes that list fixed-size, so calling add or remove on it throws
 * UnsupportedOperationException.
 */
public class TLong extends TType {

	/**
	 * 可以赋值成long的数据类型有
	 */
	private static final List<TType> compatibleTypes = Arrays.asList(new TType[]{
		new TInt()
	});

	@Override
	public String toString() {
		// Returns a constant name, so every TLong prints the same and nested names such as
		// list_long reuse it.
		return "long";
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
