/*
 * Checks that string fields are replaced through the Localization table when exporting with a
 * language (-n en) at strict level 2 (-sl 2). writeTables builds tables shared with
 * StringCollectorTest: plain, list and non-localized strings, plus a ONE table holding a null
 * bean. The one test exports twice, first with every translation present, then with one missing,
 * which must fail the run.
 */
package perfect.gen.cfg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import perfect.TestUtils;
import perfect.data.Octets;

class LocalizationTest {
    @TempDir
    Path dir;

    /**
     * An Item table with a string, a list of strings and a string marked not to localize, a ONE
     * table holding a null bean, and the Localization table.
     */
    static void writeTables(Path dir) throws Exception {
        TestUtils.write(dir.resolve("cfg.xml"), "<module name=\"cfg\">\n"
                + "  <bean name=\"Opt\" maynull=\"1\"><var name=\"text\" type=\"string\"/></bean>\n"
                + "  <config name=\"Item\" mode=\"map\" input=\"item.csv\">\n"
                + "    <var name=\"id\" type=\"int\"/>\n"
                + "    <var name=\"name\" type=\"string\"/>\n"
                + "    <var name=\"notes\" type=\"list,string\"/>\n"
                + "    <var name=\"code\" type=\"string\" localize=\"false\"/>\n"
                + "  </config>\n"
                + "  <config name=\"Setting\" mode=\"one\" input=\"setting.xml\"><var name=\"opt\" type=\"Opt\"/></config>\n"
                + "  <config name=\"Localization\" mode=\"list\" input=\"loc.csv\">\n"
                + "    <var name=\"origin\" type=\"string\" localize=\"false\"/>\n"
                + "    <var name=\"localization\" type=\"string\" localize=\"false\"/>\n"
                + "  </config>\n"
                + "</module>\n");
        // code repeats the name values but is marked localize="false", so it must keep "apple"
        // after translation.
        TestUtils.write(dir.resolve("item.csv"), "##id,name,notes,code\n1,apple,{,red,},apple\n2,pear,{,},pear\n");
        TestUtils.write(dir.resolve("setting.xml"), "<Setting><opt type=\"null\"/></Setting>\n");
    }

    @Test
    void stringsAreReplacedAndStrictLevelTwoWantsEveryTranslation() throws Exception {
        writeTables(dir);
        // Localization rows have no "##" header; each line is an origin string and its
        // translation.
        TestUtils.write(dir.resolve("loc.csv"), "apple,APPLE\nred,RED\npear,PEAR\n");

        TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", "./cfg.xml", "-d", "out", "-n", "en", "-sl", "2");

        Octets os = Octets.wrap(Files.readAllBytes(dir.resolve("out/item.data")));
        assertEquals(2, os.readSize());
        assertEquals(1, os.readInt());
        assertEquals("APPLE", os.readString());
        assertEquals(1, os.readSize());
        assertEquals("RED", os.readString());
        // The localize="false" code field keeps the original text.
        assertEquals("apple", os.readString());
        assertEquals(2, os.readInt());
        assertEquals("PEAR", os.readString());

        // Without the pear entry, strict level 2 must reject the export.
        TestUtils.write(dir.resolve("loc.csv"), "apple,APPLE\nred,RED\n");
        TestUtils.Result r = TestUtils.run(dir, "perfect.gen.cfg.Main", "-x", "./cfg.xml", "-d", "out2", "-n", "en", "-sl", "2");
        // The run ends with exit code 255, names the string and the lowercase table, and leaves
        // out2 uncreated, so nothing is written on failure.
        assertEquals(255, r.exitCode, r.output);
        assertTrue(r.output.contains("string [pear] in table [item] has not localization"), r.output);
        assertFalse(Files.exists(dir.resolve("out2")));
    }
}
