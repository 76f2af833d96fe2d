/*
 * Concrete bean definition for message generation, with Field as its field type and Bean as its
 * parent type.
 */
package perfect.gen.rpc.def;

import org.w3c.dom.Element;

import perfect.def.BaseBean;

public class Bean extends BaseBean<Bean, Field>
{
    public Bean(String xmlFile, String module, Bean parent, Element e)
    {
        super(xmlFile, module, parent, e);
    }
}
