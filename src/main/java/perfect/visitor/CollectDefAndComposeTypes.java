/*
 * Walks a type graph starting from beans and records every bean and composite type it meets in one
 * shared map keyed by the type's toString form. collectAll visits each root bean. A bean visit
 * records the bean, then descends into its field types and its child beans. Container visits
 * record the container and descend into its value type when that type is not simple, while scalar
 * visits record nothing. The map lives in the single enum constant Ins, so results accumulate
 * across calls until clear is called; getTypes and getBeanTypes read that accumulated state.
 */
package perfect.visitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import perfect.def.BaseBean;
import perfect.def.BaseField;
import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TBool;
import perfect.def.type.TByte;
import perfect.def.type.TDouble;
import perfect.def.type.TEnum;
import perfect.def.type.TFint;
import perfect.def.type.TFloat;
import perfect.def.type.TFlong;
import perfect.def.type.TFormat;
import perfect.def.type.TInt;
import perfect.def.type.TList;
import perfect.def.type.TLong;
import perfect.def.type.TMap;
import perfect.def.type.TOctets;
import perfect.def.type.TSet;
import perfect.def.type.TShort;
import perfect.def.type.TSint;
import perfect.def.type.TSlong;
import perfect.def.type.TString;
import perfect.def.type.TType;
import perfect.def.visitor.ITypeVisitor;

public enum CollectDefAndComposeTypes implements ITypeVisitor {
    Ins;

    /**
     * Keyed by toString, so two distinct type objects with equal string forms share one entry, and
     * the later put replaces the earlier object.
     */
    private final Map<String, TType> types = new HashMap<>();

    public Map<String, TType> getTypes() {
        return types;
    }

    public List<BaseBean> getBeanTypes() {
        // Keeps only TBean entries and unwraps each to its BaseBean; a new list is built on each
        // call, in HashMap iteration order, which is not defined.
        return types.values().stream().filter(t -> t instanceof TBean).map(t -> ((TBean) t).getBean()).collect(Collectors.toList());
    }

    public void collectAll(Map<String, BaseBean> beans) {
        for (BaseBean b : beans.values()) {
            // Each bean is wrapped through its getRoot result, so beans sharing a root reach the
            // same entry, and repeat visits stop at the duplicate check in visit(TBean).
            visit(new TBean(b.getRoot()));
        }
    }

    public void clear() {
        types.clear();
    }


    @Override
    public void visit(TArray x) {
        types.put(x.toString(), x);
        // Simple element types are skipped; a non-simple one, such as a bean or a nested list, is
        // visited so its own entries are added too.
        if (!x.getValueType().isSimpleType()) {
            x.getValueType().accept(this);
        }
    }

    @Override
    public void visit(TBean x) {
        // put returns the previous mapping, so a non-null result means this bean was already
        // recorded; returning here stops endless recursion when beans refer to each other or to
        // themselves.
        if (types.put(x.toString(), x) != null) {
            return;
        }
        // Field types and then child beans are visited, so the whole subtree under a bean is
        // collected.
        for (BaseField f : x.getBean().getFields(false)) {
            f.getTtype().accept(this);
        }
        for (BaseBean c : x.getBean().getChildren()) {
            visit(new TBean(c));
        }
    }

    @Override
    public void visit(TBool x) {
    }

    @Override
    public void visit(TByte x) {
    }

    @Override
    public void visit(TDouble x) {
    }

    @Override
    public void visit(TEnum x) {
    }

    @Override
    public void visit(TFloat x) {
    }

    @Override
    public void visit(TInt x) {
    }

    @Override
    public void visit(TList x) {
        types.put(x.toString(), x);
        if (!x.getValueType().isSimpleType()) {
            x.getValueType().accept(this);
        }
    }

    @Override
    public void visit(TLong x) {
    }

    @Override
    public void visit(TMap x) {
        // Only the value type is followed; the key type is never visited, so a composite key type
        // is not collected here.
        types.put(x.toString(), x);
        if (!x.getValueType().isSimpleType()) {
            x.getValueType().accept(this);
        }
    }

    @Override
    public void visit(TOctets x) {
    }

    @Override
    public void visit(TFormat x) {
        types.put(x.toString(), x);
        if (!x.getValueType().isSimpleType()) {
            x.getValueType().accept(this);
        }
    }

    @Override
    public void visit(TSet x) {
        types.put(x.toString(), x);
        if (!x.getValueType().isSimpleType()) {
            x.getValueType().accept(this);
        }
    }

    @Override
    public void visit(TShort x) {
    }

    @Override
    public void visit(TSint x) {
    }

    @Override
    public void visit(TSlong x) {
    }

    @Override
    public void visit(TFint x) {
    }

    @Override
    public void visit(TFlong x) {

    }

    @Override
    public void visit(TString x) {

    }
}
