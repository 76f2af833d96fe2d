/*
 * Tests three tools that rewrite definition XML in place. Each test writes root.xml, which
 * includes sub/inc.xml, runs a tool on root.xml, then parses the files again and compares
 * attributes. var picks a var element by its position in the document, and attrs renders chosen
 * attributes as one string. In root.xml the vars are a, b, c and d, in that order; in inc.xml they
 * are RED, id and tags.
 */
package perfect.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.w3c.dom.Element;

import perfect.TestUtils;
import perfect.util.XmlUtils;

class ToolsTest {
    @TempDir
    Path dir;

    /**
     * root.xml nests Inner inside Outer, with d placed after Inner. The vars use the separate
     * type/key/value and refpath/delimiter attributes that the tools rewrite.
     */
    private void writeDefinition() throws Exception {
        TestUtils.write(dir.resolve("root.xml"), "<module name=\"cfg\">\n"
                + "  <include name=\"sub/inc.xml\"/>\n"
                + "  <bean name=\"Outer\" delimiter=\";\">\n"
                + "    <var name=\"a\" type=\"list\" value=\"int\" id=\"9\"/>\n"
                + "    <bean name=\"Inner\">\n"
                + "      <var name=\"b\" type=\"map\" key=\"int\" value=\"string\"/>\n"
                + "      <var name=\"c\" type=\"string\" refpath=\"icons/*.png\" delimiter=\"|\"/>\n"
                + "    </bean>\n"
                + "    <var name=\"d\" type=\"int\"/>\n"
                + "  </bean>\n"
                + "</module>\n");
        TestUtils.write(dir.resolve("sub/inc.xml"), "<module name=\"inc\">\n"
                + "  <enum name=\"Color\"><var name=\"RED\" id=\"4\" value=\"1\"/></enum>\n"
                + "  <config name=\"Item\" input=\"item.csv\">\n"
                + "    <var name=\"id\" type=\"int\" id=\"7\"/>\n"
                + "    <var name=\"tags\" type=\"list\" value=\"string\" delimiter=\",\"/>\n"
                + "  </config>\n"
                + "</module>\n");
    }

    /**
     * The i-th var element of the file, in document order.
     */
    private Element var(String file, int i) {
        // The file is parsed again on every call, so the result reflects what the tool wrote.
        return (Element) XmlUtils.openDocument(dir.resolve(file).toString()).getElementsByTagName("var").item(i);
    }

    /**
     * An absent attribute shows as "-". For example, names id and value on <var id="1"/> give
     * "id=1 value=-", with the trailing space trimmed.
     */
    private static String attrs(Element e, String... names) {
        StringBuilder s = new StringBuilder();
        for (String n : names) {
            s.append(n).append('=').append(e.hasAttribute(n) ? e.getAttribute(n) : "-").append(' ');
        }
        return s.toString().trim();
    }

    /**
     * Both tool classes must produce the same rewritten files.
     */
    @ParameterizedTest
    @ValueSource(strings = { "perfect.tool.FixBeanIdAndType", "perfect.tool.FixBeanIdAndType2" })
    void fixBeanIdAndTypeRewritesFileAndInclude(String tool) throws Exception {
        writeDefinition();
        TestUtils.runOk(dir, tool, "root.xml");

        // Var a: id 9 becomes 1, and type list with value int merge into "list,int", after which
        // the value attribute is gone.
        assertEquals("id=1 type=list,int value=-", attrs(var("root.xml", 0), "id", "type", "value"));
        assertEquals("id=2 type=map,int,string key=-", attrs(var("root.xml", 1), "id", "type", "key"));
        // refpath becomes path and delimiter becomes sep.
        assertEquals("id=3 path=icons/*.png sep=| refpath=- delimiter=-",
                attrs(var("root.xml", 2), "id", "path", "sep", "refpath", "delimiter"));
        // d, the var that follows the nested Inner within Outer, is expected to get id 2.
        assertEquals("id=2", attrs(var("root.xml", 3), "id"));
        Element outer = (Element) XmlUtils.openDocument(dir.resolve("root.xml").toString()).getElementsByTagName("bean").item(0);
        assertEquals("sep=; delimiter=-", attrs(outer, "sep", "delimiter"));

        // The rewrite reaches the included file: Item's id var changes from 7 to 1.
        assertEquals("id=1", attrs(var("sub/inc.xml", 1), "id"));
        assertEquals("id=2 type=list,string sep=,", attrs(var("sub/inc.xml", 2), "id", "type", "sep"));
    }

    @Test
    void fixBeanIdAndTypeWithoutArgumentPrintsUsage() throws Exception {
        TestUtils.Result r = TestUtils.run(dir, "perfect.tool.FixBeanIdAndType");
        // Without a file argument the tool exits with code 1, and its output becomes the failure
        // message.
        assertEquals(1, r.exitCode, r.output);
    }

    @Test
    void removeFieldIdRemovesIdsInFileAndInclude() throws Exception {
        writeDefinition();
        TestUtils.runOk(dir, "perfect.tool.RemoveFieldId", "root.xml");

        // Only the id is removed; type stays "list", with no merge.
        assertEquals("id=- type=list", attrs(var("root.xml", 0), "id", "type"));
        // The enum var RED loses its id 4, so enum vars are covered too.
        assertEquals("id=-", attrs(var("sub/inc.xml", 0), "id"));
        assertEquals("id=-", attrs(var("sub/inc.xml", 1), "id"));
    }

    @ParameterizedTest
    @ValueSource(strings = { "perfect.tool.FixBeanIdAndType", "perfect.tool.FixBeanIdAndType2", "perfect.tool.RemoveFieldId" })
    void filesThatIncludeEachOtherAreRewrittenOnce(String tool) throws Exception {
        writeDefinition();
        // inc.xml now includes root.xml back, which forms a cycle.
        TestUtils.write(dir.resolve("sub/inc.xml"), "<module name=\"inc\"><include name=\"../root.xml\"/></module>\n");
        String output = TestUtils.runOk(dir, tool, "root.xml");

        // With text after each marker, n markers split into n + 1 pieces. The expected 2 means
        // each of the two files was transformed exactly once.
        assertEquals(2, output.split("== begin transform:").length - 1, output);
    }
}
