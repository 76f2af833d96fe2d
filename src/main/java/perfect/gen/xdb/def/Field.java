/*
 * Field definition for xdb beans that adds a one-based id derived from the base id.
 */
package perfect.gen.xdb.def;

import org.w3c.dom.Element;

import perfect.def.BaseField;

public class Field extends BaseField<Bean> {
    public Field(Bean bean, Element ele) {
        super(bean, ele);
    }

    @Override
    public void resolve() {
        super.resolve();
    }

    /**
     * Example: a field whose getId() is 0 gets xid 1.
     */
    public int getXid() {
        return getId() + 1;
    }
}
