package perfect.gen.cfg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import perfect.TestUtils;
import perfect.data.Octets;

class CfgExportTest {
    @TempDir
    Path dir;

    @Test
    void mapTableFromCsvIsExported() throws Exception {
        TestUtils.write(dir.resolve("cfg.xml"), "<module name=\"cfg\">\n"
                + "  <config name=\"Item\" mode=\"map\" input=\"item.csv\">\n"
                + "    <var name=\"id\" type=\"int\"/>\n"
                + "    <var name=\"name\" type=\"string\"/>\n"
                + "    <var name=\"price\" type=\"long\"/>\n"
                + "  </config>\n"
                + "</module>\n");
        TestUtils.write(dir.resolve("item.csv"), "##id,name,price\n1,apple,10\n2,pear,-5\n");

        TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", "./cfg.xml", "-d", "out", "-g", "client");

        Octets os = Octets.wrap(Files.readAllBytes(dir.resolve("out/item.data")));
        assertEquals(2, os.readSize());
        assertEquals(1, os.readInt());
        assertEquals("apple", os.readString());
        assertEquals(10L, os.readLong());
        assertEquals(2, os.readInt());
        assertEquals("pear", os.readString());
        assertEquals(-5L, os.readLong());
        assertEquals(0, os.size());
    }
}
