/*
 * Bean definition type built from an XML element, which fixes BaseBean's field type to this
 * package's Field.
 */
package perfect.gen.cfg.def;

import org.w3c.dom.Element;

import perfect.def.BaseBean;

// implement of bean define
public class Bean extends BaseBean<Bean, Field> {
    public Bean(String xmlFile, String module, Bean parent, Element e) {
        super(xmlFile, module, parent, e);
    }
}
