/*
 * Binds the generic bean definition to this generator's Field type; the constructor only delegates
 * to BaseBean.
 */
package perfect.gen.xdb.def;

import org.w3c.dom.Element;

import perfect.def.BaseBean;

public class Bean extends BaseBean<Bean, Field> {
    public Bean(String xmlFile, String module, Bean parent, Element e) {
        super(xmlFile, module, parent, e);
    }
}
