/*
 * Runs the config generator in its own JVM over small XML definitions and CSV files in a temporary
 * folder, then checks its exit code, its printed error text and which output files exist. Each
 * test writes its inputs first and runs the program once or twice against them.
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

class CfgCheckTest {
    @TempDir
    Path dir;

    @Test
    void missingRefFailsUnlessStrictLevelZero() throws Exception {
        // Both Global fields reference Item, but only "other" uses "item?", which accepts the
        // empty value.
        TestUtils.write(dir.resolve("cfg.xml"), "<module name=\"cfg\">\n"
                + "  <config name=\"Item\" mode=\"map\" input=\"item.csv\"><var name=\"id\" type=\"int\"/></config>\n"
                + "  <config name=\"Global\" mode=\"one\" input=\"global.csv\">\n"
                + "    <var name=\"first\" type=\"int\" ref=\"item\"/>\n"
                + "    <var name=\"other\" type=\"int\" ref=\"item?\"/>\n"
                + "  </config>\n"
                + "</module>\n");
        TestUtils.write(dir.resolve("item.csv"), "1\n2\n");
        // "item?" lets the empty value -1 through.
        TestUtils.write(dir.resolve("global.csv"), "9,null\n");

        // Without -sl, the missing key 9 must stop the run with exit code 255.
        TestUtils.Result r = TestUtils.run(dir, "perfect.gen.cfg.Main", "-x", "./cfg.xml", "-d", "out");
        assertEquals(255, r.exitCode, r.output);
        assertTrue(r.output.contains("key:'9' not in any refs:[item]"), r.output);
        // A failed check writes no output folder at all.
        assertFalse(Files.exists(dir.resolve("out")));

        // With -sl 0 the same data passes and global.data is written.
        TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", "./cfg.xml", "-d", "out", "-sl", "0");
        assertTrue(Files.exists(dir.resolve("out/global.data")));
    }

    @Test
    void pathIsCheckedUnderTheRootXmlFolder() throws Exception {
        TestUtils.write(dir.resolve("cfg/cfg.xml"), "<module name=\"cfg\">\n"
                + "  <config name=\"Icon\" mode=\"list\" input=\"icon.csv\"><var name=\"file\" type=\"string\" path=\"icons/*.png\"/></config>\n"
                + "</module>\n");
        TestUtils.write(dir.resolve("cfg/icons/a.png"), "");
        TestUtils.write(dir.resolve("cfg/icon.csv"), "a\n");

        // Passes because cfg/icons/a.png exists for the single row "a".
        TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", "cfg/cfg.xml", "-d", "out");

        // Row "b" has no cfg/icons/b.png, so the second run must fail.
        TestUtils.write(dir.resolve("cfg/icon.csv"), "a\nb\n");
        TestUtils.Result r = TestUtils.run(dir, "perfect.gen.cfg.Main", "-x", "cfg/cfg.xml", "-d", "out");
        assertEquals(255, r.exitCode, r.output);
        assertTrue(r.output.contains("file:b not in any path"), r.output);
    }

    @Test
    void csvErrorNamesTheLineOfTheBadCell() throws Exception {
        TestUtils.write(dir.resolve("cfg/cfg.xml"), "<module name=\"cfg\">\n"
                + "  <config name=\"Item\" mode=\"map\" input=\"item.csv\"><var name=\"id\" type=\"int\"/><var name=\"price\" type=\"int\"/></config>\n"
                + "</module>\n");
        TestUtils.write(dir.resolve("cfg/item.csv"), "##id,price\n1,10\n2,2x\n");

        TestUtils.Result r = TestUtils.run(dir, "perfect.gen.cfg.Main", "-x", "cfg/cfg.xml", "-d", "out");
        assertTrue(r.output.contains("file:cfg/item.csv sheet:=default= (3:"), r.output);
    }

    @Test
    void sharedAndMutualIncludesLoadOnce() throws Exception {
        TestUtils.write(dir.resolve("cfg/cfg.xml"), "<module name=\"cfg\"><include name=\"common.xml\"/><include name=\"shop.xml\"/>\n"
                + "  <config name=\"Item\" mode=\"map\" input=\"item.csv\"><var name=\"id\" type=\"int\"/><var name=\"q\" type=\"common.Quality\"/></config>\n"
                + "</module>\n");
        // shop.xml includes common.xml again and cfg.xml back, making a cycle that must not stop
        // the run.
        TestUtils.write(dir.resolve("cfg/shop.xml"), "<module name=\"shop\"><include name=\"common.xml\"/><include name=\"cfg.xml\"/></module>\n");
        TestUtils.write(dir.resolve("cfg/common.xml"), "<module name=\"common\"><enum name=\"Quality\"><var name=\"WHITE\" value=\"1\"/></enum></module>\n");
        TestUtils.write(dir.resolve("cfg/item.csv"), "1,WHITE\n");

        TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", "cfg/cfg.xml", "-d", "out");
        assertTrue(Files.exists(dir.resolve("out/item.data")));
    }
}
