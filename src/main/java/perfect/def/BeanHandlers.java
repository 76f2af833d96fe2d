/*
 * Builds IDefHandler callbacks that turn a bean XML element into bean definitions through
 * caller-supplied bean and field factories. The flat handler creates one bean with no parent, adds
 * a field for each var child and reports nested bean children as errors. The hierarchical handler
 * recurses into nested bean elements, creating each child with its parent and linking it through
 * addChild.
 */
package perfect.def;

import org.w3c.dom.Element;

import perfect.util.DefUtils;
import perfect.util.XmlUtils;

public class BeanHandlers {

	public static <T extends BaseBean, F extends BaseField> IDefHandler getNotHierarchyFactory(
			IBeanFactory<T> beanFactory, IFieldFactory<T, F> fieldFactory) {
		return (xmlFile, module, ele) -> {
			T b = beanFactory.create(xmlFile, module, null, ele);
			XmlUtils.foreach(ele, (tag, e) -> {
				switch (tag) {
				case "var":
					b.addField(fieldFactory.create(b, e));
					break;
				case "bean":
					DefUtils.error(xmlFile, "不支持多态定义 bean:%s", b.getFullName());
					break;
				default:
					DefUtils.error(xmlFile, "bean:%s unknown tag:%s", b, tag);
					break;
				}
			});
		};
	}

	@SuppressWarnings("unchecked")
	public static <T extends BaseBean, F extends BaseField> IDefHandler getHierarchyFactory(
			IBeanFactory<T> beanFactory, IFieldFactory<T, F> fieldFactory) {
		return new IDefHandler() {

			@Override
			public void handle(String xmlFile, String module, Element ele) {
				handle(xmlFile, module, null, ele);
			}

			public void handle(String xmlFile, String module, T parent, Element ele) {
				T b = beanFactory.create(xmlFile, module, parent, ele);
				if (parent != null)
					parent.addChild(b);

				XmlUtils.foreach(ele, (tag, e) -> {
					switch (tag) {
					case "var":
						b.addField(fieldFactory.create(b, e));
						break;
					case "bean":
						// Nested beans are skipped in this first pass and handled in the pass
						// below.
						break;
					default:
						DefUtils.error(xmlFile, "bean:%s unknown tag:%s", b, tag);
						break;
					}
				});
				// Runs after all var children are added, so a parent's fields exist before any
				// child bean is created; children are visited in document order.
				XmlUtils.foreach(ele, (tag, e) -> {
					if ("bean".equals(tag)) {
						handle(xmlFile, module, b, e);
					}
				});
			}
		};
	}

}
