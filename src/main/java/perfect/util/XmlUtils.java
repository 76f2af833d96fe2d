/*
 * Reads XML definition files through the standard DOM parser and offers small helpers to walk
 * child elements and read attributes with defaults.
 */
package perfect.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlUtils {

    @FunctionalInterface
    public interface IElementVisitor {
        /**
         * Declaring throws Exception lets visitor lambdas call code with checked exceptions, which
         * foreach then wraps.
         */
        void visit(String tag, Element e) throws Exception;
    }

    /**
     * The root element of the file.
     */
    public static Element openDocument(String file) {
        try {
            // Any parse or file error is rethrown with the file name, so the caller learns which
            // definition file failed.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file)).getDocumentElement();
        } catch (Exception e) {
            throw new RuntimeException("open xml file fail: " + file, e);
        }
    }

    /**
     * Visits the element children of ele in order; a checked exception from the visitor is
     * rethrown wrapped in a RuntimeException.
     */
    public static void foreach(Element ele, IElementVisitor visitor) {
        NodeList nodes = ele.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // Text, comment and other non-element nodes between tags are skipped, so whitespace in
            // the file never reaches the visitor.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                try {
                    visitor.visit(node.getNodeName(), (Element) node);
                } catch (RuntimeException e) {
                    // Runtime exceptions pass through unchanged instead of being wrapped a second
                    // time.
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public static boolean equalsAttr(Element ele, String name, String value) {
        // The DOM returns "" for an absent attribute, so an absent attribute equals the value "".
        return ele.getAttribute(name).equals(value);
    }

    public static int getAttrInt(Element ele, String name, int defaultValue) {
        String value = ele.getAttribute(name);
        // An absent or empty attribute gives the default; decode reads "0x10" as 16 and "010" as
        // 8, and other text throws NumberFormatException.
        return value.isEmpty() ? defaultValue : Integer.decode(value);
    }

    public static String getAttrString(Element ele, String name, String defaultValue) {
        // hasAttribute tells apart an attribute written as name="" (gives "") from one left out
        // (gives the default).
        return ele.hasAttribute(name) ? ele.getAttribute(name) : defaultValue;
    }

    /**
     * The comma separated parts of an attribute, trimmed; an absent or empty attribute gives an
     * empty array.
     */
    public static String[] splitAttr(Element ele, String name) {
        List<String> parts = new ArrayList<>();
        // Example: " a, ,b " yields ["a", "b"], since blank parts are dropped after trimming.
        for (String s : ele.getAttribute(name).split(",")) {
            if (!s.trim().isEmpty()) {
                parts.add(s.trim());
            }
        }
        return parts.toArray(new String[0]);
    }

    public static String getContentValue(Element ele) {
        // getTextContent joins the text of all descendants, not only the element's direct text.
        return ele.getTextContent();
    }
}
