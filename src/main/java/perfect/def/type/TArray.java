/*
 * Represents an array field type that wraps one element type. Types.create builds it for the
 * "array" token and for "bytes". Each accept overload passes this instance back to the visitor.
 * The visitor therefore picks its array-specific behaviour by overload and can recurse into
 * getValueType for the element.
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

public class TArray extends TType {
  /**
   * Fixed at construction; it may itself be a container, e.g. an array of lists.
   */
  private final TType valueType;

  public TArray(TType valueType) {
    this.valueType = valueType;
  }

  public TType getValueType() {
    return this.valueType;
  }

  @Override
  public String toString() {
    // Element names are joined with underscores, so an array of arrays of int prints
    // "array_array_int".
    return "array_" + valueType;
  }

  public String toLuaString() {
    // Unlike toString, this leaves out the element type, so every array gets the same name here.
    return "array";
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
  public String accept(ITypeFunc2Visitor visitor, String a, String b) {
    return visitor.apply(this, a, b);
  }

  @Override
  public String accept(ITypeFunc3Visitor visitor, String a, String b, String c) {
    return visitor.apply(this, a, b, c);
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
