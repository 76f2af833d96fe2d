/*
 * Callback that handles one child element of a module, given the file and the qualified module
 * name.
 */
package perfect.def;

import org.w3c.dom.Element;

public interface IDefHandler {
	void handle(final String xmlFile, final String module, Element ele);
}
