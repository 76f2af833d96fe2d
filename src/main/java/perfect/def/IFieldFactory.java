/*
 * Creates a field for its host bean from a var element.
 */
package perfect.def;

import org.w3c.dom.Element;

public interface IFieldFactory<B extends BaseBean, T extends BaseField> {
	T create(B host, Element ele);
}
