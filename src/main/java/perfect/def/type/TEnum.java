/*
 * Field type that refers to a registered enum definition. Types.create produces it when a token
 * names a BaseEnum found in the registry. Each accept overload passes this instance to the
 * matching visitor overload, and visitors reach the definition through getBenum.
 */
package perfect.def.type;

import perfect.def.BaseEnum;
import perfect.def.visitor.ITypeBoolVisitor;
import perfect.def.visitor.ITypeFunc1Visitor;
import perfect.def.visitor.ITypeFunc2Visitor;
import perfect.def.visitor.ITypeFunc3Visitor;
import perfect.def.visitor.ITypeGenericFunc0;
import perfect.def.visitor.ITypeGenericFunc1;
import perfect.def.visitor.ITypeStringVisitor;
import perfect.def.visitor.ITypeVisitor;

public class TEnum extends TType {
  /**
   * The same definition object held in the registry, shared by every field that uses this enum.
   */
  private final BaseEnum<?> benum;

  public BaseEnum<?> getBenum() { return benum; }

  public TEnum(BaseEnum<?> benum) {
    this.benum = benum;
  }

  @Override
  public String toString() {
    // Uses the enum's full name, so an array of this enum prints as "array_" followed by that
    // name.
    return benum.getFullName();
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
