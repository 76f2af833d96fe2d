/*
 * Field type produced by Types.create for the "fint" token, which must appear alone in its token
 * list. It holds no state. Every accept overload forwards this instance so a visitor can handle
 * fint separately from int and sint.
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

public class TFint extends TType {
  @Override
  public String toString() {
    // Matches the create keyword exactly; it appears in container names such as "array_fint".
    return "fint";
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
    // Extra argument x is handed to the visitor unchanged.
    return visitor.apply(this, x);
  }
}
