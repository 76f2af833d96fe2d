/*
 * Runs the Summary tool and checks the plain-text listings it writes, one .txt per module,
 * including the included common module. Enums list their constant names, beans and tables list
 * "name type" lines, and each block ends with a blank line. The second test shows that leaving out
 * -d gives usage text instead of files.
 */
package perfect.gen.cfg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import perfect.TestUtils;

class SummaryTest {
    @TempDir
    Path dir;

    @Test
    void writesOneFilePerModule() throws Exception {
        TestUtils.write(dir.resolve("cfg.xml"), "<module name=\"cfg\">\n"
                + "  <include name=\"common.xml\"/>\n"
                + "  <bean name=\"Pos\"><var name=\"x\" type=\"int\"/></bean>\n"
                + "  <config name=\"Item\" mode=\"map\" input=\"item.csv\">\n"
                + "    <var name=\"id\" type=\"int\"/>\n"
                + "    <var name=\"pos\" type=\"Pos\"/>\n"
                + "  </config>\n"
                + "</module>\n");
        // The included module gets its own common.txt, separate from cfg.txt.
        TestUtils.write(dir.resolve("common.xml"), "<module name=\"common\">\n"
                + "  <enum name=\"Color\"><var name=\"RED\"/><var name=\"GREEN\"/></enum>\n"
                + "</module>\n");
        TestUtils.write(dir.resolve("item.csv"), "1,2\n");

        TestUtils.runOk(dir, "perfect.gen.cfg.Summary", "-x", "./cfg.xml", "-d", "out");

        // Exactly two .txt files: one for cfg and one for the included common.
        assertEquals(2, TestUtils.files(dir.resolve("out"), ".txt").size());
        assertEquals("ENUM:Color\nRED\nGREEN\n\n", TestUtils.read(dir.resolve("out/common.txt")));
        String cfg = TestUtils.read(dir.resolve("out/cfg.txt"));
        assertTrue(cfg.contains("bean:Pos\nx int\n\n"), cfg);
        // The table block comes last, after the bean block.
        assertTrue(cfg.endsWith("table:Item\nid int\npos Pos\n\n"), cfg);
    }

    @Test
    void withoutOutputDirPrintsUsage() throws Exception {
        TestUtils.write(dir.resolve("cfg.xml"), "<module name=\"cfg\">\n"
                + "  <enum name=\"Color\"><var name=\"RED\"/></enum>\n"
                + "</module>\n");

        // Without -d, the output holds the missing-option message and the usage line for Summary.
        String output = TestUtils.runOk(dir, "perfect.gen.cfg.Summary", "-x", "./cfg.xml");

        assertTrue(output.contains("Missing required option: d"), output);
        assertTrue(output.contains("usage: java -classpath perfect_gen.jar perfect.gen.cfg.Summary"), output);
    }
}
