/*
 * Describes a map type with a key type and a value type, both set in the constructor and read by
 * getKeyType and getValueType. Every accept overload forwards this instance, typed as TMap, to the
 * matching visitor method with any extra arguments unchanged. The visitor then decides how keys
 * and values are handled.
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

public class TMap extends TType {

	/**
	 * Both types are final; the constructor takes the key first and the value second, and toString
	 * keeps that order.
	 */
	private final TType keyType;
	private final TType valueType;

	public TMap(TType keyType, TType valueType) {
		super();
		this.keyType = keyType;
		this.valueType = valueType;
	}

	public TType getKeyType() {
		return keyType;
	}

	public TType getValueType() {
		return valueType;
	}

	@Override
	public String toString() {
		// Joins the key and value names with underscores, so a TMap from TString to TLong prints
		// map_string_long. A collection as value adds its own parts, as in map_string_list_short.
		return "map_" + keyType +"_" + valueType;
	}

	public String toLuaString() {
		// Drops both the key and the value type, so any TMap gives map here.
		return "map";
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
