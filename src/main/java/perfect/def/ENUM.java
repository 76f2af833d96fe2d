/*
 * Defines the enum kind by passing file, module and element directly to BaseEnum.
 */
package perfect.def;

import org.w3c.dom.Element;

public class ENUM extends BaseEnum<ENUM> {

	public ENUM(String xmlFile, String module, Element ele) {
		super(xmlFile, module, ele);
	}

}
