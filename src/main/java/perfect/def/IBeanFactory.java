/*
 * Creates a bean from its element, given the file, the module and an optional parent bean.
 */
package perfect.def;

import org.w3c.dom.Element;

public interface IBeanFactory<B extends BaseBean> {
	B create(String xmlFile, String module, B parent, Element ele);
}
