/*
 * Checks the data the cfg generator exports for each kind of input source: CSV, Excel sheets,
 * single XML files, XML directories, and binary records. Each test writes a definition and its
 * inputs into a temporary directory, runs perfect.gen.cfg.Main with "-d out", and decodes
 * out/<table>.data with Octets. Every field is read in the exact order it was written, so the
 * tests fix the binary layout: a size holding the record count, then each record's fields in
 * declaration order. Containers, nullable beans and polymorphic beans carry a leading size. The
 * final size() of 0 confirms no bytes trail the last record.
 */
package perfect.gen.cfg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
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
        // The long column takes the negative value -5, which must come back as a long.
        TestUtils.write(dir.resolve("item.csv"), "##id,name,price\n1,apple,10\n2,pear,-5\n");

        TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", "./cfg.xml", "-d", "out", "-g", "client");

        Octets os = Octets.wrap(Files.readAllBytes(dir.resolve("out/item.data")));
        // A map table is written as a flat record list: count 2, then id, name and price per
        // record, with no separate key.
        assertEquals(2, os.readSize());
        assertEquals(1, os.readInt());
        assertEquals("apple", os.readString());
        assertEquals(10L, os.readLong());
        assertEquals(2, os.readInt());
        assertEquals("pear", os.readString());
        assertEquals(-5L, os.readLong());
        assertEquals(0, os.size());
    }

    /**
     * Reads the whole data file for a table; table names map to lowercase file names, e.g. Item to
     * item.data.
     */
    private Octets data(String table) throws Exception {
        return Octets.wrap(Files.readAllBytes(dir.resolve("out/" + table + ".data")));
    }

    @Test
    void csvCellsFillEnumsBeansContainersAndGroups() throws Exception {
        // RED has value 1 and alias "red"; GREEN has no value and reads back as 2. Pos splits one
        // cell on ";". Shape is polymorphic: Circle and Rect share the name field and add r and w.
        TestUtils.write(dir.resolve("cfg.xml"), "<module name=\"cfg\">\n"
                + "  <enum name=\"Color\"><var name=\"RED\" value=\"1\" alias=\"red\"/><var name=\"GREEN\"/></enum>\n"
                + "  <bean name=\"Pos\" sep=\";\"><var name=\"x\" type=\"int\"/><var name=\"y\" type=\"int\"/></bean>\n"
                + "  <bean name=\"Shape\"><var name=\"name\" type=\"string\"/>\n"
                + "    <bean name=\"Circle\" id=\"1\"><var name=\"r\" type=\"int\"/></bean>\n"
                + "    <bean name=\"Rect\" id=\"2\"><var name=\"w\" type=\"int\"/></bean>\n"
                + "  </bean>\n"
                + "  <config name=\"Item\" mode=\"list\" input=\"item.csv\">\n"
                + "    <var name=\"color\" type=\"Color\"/>\n"
                + "    <var name=\"pos\" type=\"Pos\"/>\n"
                + "    <var name=\"shape\" type=\"Shape\"/>\n"
                + "    <var name=\"tags\" type=\"list,string\" sep=\"|\"/>\n"
                + "    <var name=\"nums\" type=\"set,int\"/>\n"
                + "    <var name=\"kv\" type=\"map,int,string\"/>\n"
                + "    <var name=\"secret\" type=\"int\" group=\"server\"/>\n"
                + "  </config>\n"
                + "  <config name=\"Hidden\" mode=\"one\" input=\"hidden.csv\" group=\"server\">\n"
                + "    <var name=\"v\" type=\"int\"/>\n"
                + "  </config>\n"
                + "</module>\n");
        // The shape value spans three columns (subtype name, shared name, subtype field), hence
        // the two blank header names. tags splits on "|" inside one cell, while nums and kv use
        // the brace form; {,1,one,} is one key and value pair.
        TestUtils.write(dir.resolve("item.csv"), "##color,pos,shape,,,tags,nums,kv,secret\n"
                + "red,1;2,Circle,c,5,a|b,{,3,},{,1,one,},7\n"
                + "GREEN,3;4,Rect,r,6,x,{,},{,},8\n");
        // Hidden belongs only to group server and has a single data row without a "##" header.
        TestUtils.write(dir.resolve("hidden.csv"), "5\n");

        // -f is only used with -c, but it must be accepted.
        TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", "./cfg.xml", "-d", "out", "-g", "Client", "-f", "my.Factory");

        // Row 1 traced: red gives 1, pos gives 1 and 2, Circle gives size 1 then "c" and 5, tags
        // gives size 2 with "a" and "b", nums gives size 1 with 3, kv gives size 1 with 1 and
        // "one".
        Octets os = data("item");
        assertEquals(2, os.readSize());
        assertEquals(1, os.readInt());
        assertEquals(1, os.readInt());
        assertEquals(2, os.readInt());
        assertEquals(1, os.readSize());
        assertEquals("c", os.readString());
        assertEquals(5, os.readInt());
        assertEquals(2, os.readSize());
        assertEquals("a", os.readString());
        assertEquals("b", os.readString());
        assertEquals(1, os.readSize());
        assertEquals(3, os.readInt());
        assertEquals(1, os.readSize());
        assertEquals(1, os.readInt());
        assertEquals("one", os.readString());
        // This is already row 2's color (GREEN = 2); the server-only secret value 7 was not
        // written for the Client group.
        assertEquals(2, os.readInt());
        assertEquals(3, os.readInt());
        assertEquals(4, os.readInt());
        // Rect is written as its id 2, then the shared name "r", then w = 6.
        assertEquals(2, os.readSize());
        assertEquals("r", os.readString());
        assertEquals(6, os.readInt());
        assertEquals(1, os.readSize());
        assertEquals("x", os.readString());
        // The empty {,} cells for nums and kv each export as size 0.
        assertEquals(0, os.readSize());
        assertEquals(0, os.readSize());
        assertEquals(0, os.size());
        // A table whose group is server gets no data file at all in this export.
        assertFalse(Files.exists(dir.resolve("out/hidden.data")));
    }

    @Test
    void datamodeOneReadsEveryRowAsARecord() throws Exception {
        TestUtils.write(dir.resolve("cfg.xml"), "<module name=\"cfg\">\n"
                + "  <config name=\"Row\" mode=\"list\" input=\"row.csv\" datamode=\"one\">\n"
                + "    <var name=\"a\" type=\"int\"/>\n"
                + "    <var name=\"b\" type=\"string\"/>\n"
                + "  </config>\n"
                + "</module>\n");
        TestUtils.write(dir.resolve("row.csv"), "##a,b\n1,one\n2,two\n3,three\n");

        // datamode="one" is expected to turn each of the three CSV rows into its own record.
        TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", "./cfg.xml", "-d", "out");

        Octets os = data("row");
        assertEquals(3, os.readSize());
        for (String b : new String[] { "one", "two", "three" }) {
            // The int a is read only to move past it; this test checks record count and order
            // through b.
            os.readInt();
            assertEquals(b, os.readString());
        }
    }

    @Test
    void excelReadsAllSheetsOrTheNamedOne() throws Exception {
        TestUtils.write(dir.resolve("cfg.xml"), "<module name=\"cfg\">\n"
                + "  <config name=\"All\" mode=\"list\" input=\"t.xlsx\"><var name=\"id\" type=\"int\"/><var name=\"name\" type=\"string\"/></config>\n"
                + "  <config name=\"Two\" mode=\"list\" input=\"S2@t.xlsx\"><var name=\"id\" type=\"int\"/><var name=\"name\" type=\"string\"/></config>\n"
                + "</module>\n");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(dir.resolve("t.xlsx"))) {
            Sheet s1 = wb.createSheet("S1");
            Row header = s1.createRow(0);
            // S1 starts with a "##" header row; S2 below has none, so its first row is data.
            header.createCell(0).setCellValue("##id");
            header.createCell(1).setCellValue("name");
            Row r1 = s1.createRow(1);
            // Excel stores this number as a double; the export must still write it as the int 1.
            r1.createCell(0).setCellValue(1);
            r1.createCell(1).setCellValue("one");
            Row r2 = wb.createSheet("S2").createRow(0);
            r2.createCell(0).setCellValue(2);
            r2.createCell(1).setCellValue("two");
            wb.write(out);
        }

        TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", "./cfg.xml", "-d", "out");

        // "All" holds S1's row then S2's row, so the count is 2.
        Octets all = data("all");
        assertEquals(2, all.readSize());
        assertEquals(1, all.readInt());
        assertEquals("one", all.readString());
        assertEquals(2, all.readInt());
        assertEquals("two", all.readString());
        Octets two = data("two");
        assertEquals(1, two.readSize());
        assertEquals(2, two.readInt());
        assertEquals("two", two.readString());
    }

    @Test
    void xmlFileAndDirectoryWithNullAndPolymorphicBeans() throws Exception {
        // Opt may be null and Shape is polymorphic; Item reads every XML file under items,
        // including the subdirectory sub, and Setting reads one XML file.
        TestUtils.write(dir.resolve("cfg.xml"), "<module name=\"cfg\">\n"
                + "  <bean name=\"Opt\" maynull=\"1\"><var name=\"v\" type=\"int\"/></bean>\n"
                + "  <bean name=\"Shape\">\n"
                + "    <bean name=\"Circle\" id=\"1\"><var name=\"r\" type=\"int\"/></bean>\n"
                + "    <bean name=\"Rect\" id=\"2\"><var name=\"w\" type=\"int\"/></bean>\n"
                + "  </bean>\n"
                + "  <config name=\"Item\" mode=\"map\" input=\"items\">\n"
                + "    <var name=\"id\" type=\"int\"/>\n"
                + "    <var name=\"opt\" type=\"Opt\"/>\n"
                + "    <var name=\"shape\" type=\"Shape\"/>\n"
                + "    <var name=\"tags\" type=\"list,string\"/>\n"
                + "    <var name=\"kv\" type=\"map,int,string\"/>\n"
                + "  </config>\n"
                + "  <config name=\"Setting\" mode=\"one\" input=\"setting.xml\">\n"
                + "    <var name=\"opt\" type=\"Opt\"/>\n"
                + "  </config>\n"
                + "</module>\n");
        // type="null" marks a null bean; type="Rect" picks the subtype. List elements are <e>, and
        // map entries are <e> with <key> and <value>.
        TestUtils.write(dir.resolve("items/a.xml"), "<Item><id>1</id><opt type=\"null\"/><shape type=\"Rect\"><w>4</w></shape>"
                + "<tags><e>x</e><e>y</e></tags><kv><e><key>3</key><value>three</value></e></kv></Item>\n");
        // This file exercises the other branches: opt present, shape null, and empty tags and kv.
        TestUtils.write(dir.resolve("items/sub/b.xml"), "<Item><id>2</id><opt><v>9</v></opt><shape type=\"null\"/><tags/><kv/></Item>\n");
        TestUtils.write(dir.resolve("setting.xml"), "<Setting><opt><v>5</v></opt></Setting>\n");

        TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", "./cfg.xml", "-d", "out");

        Octets os = data("item");
        assertEquals(2, os.readSize());
        assertEquals(1, os.readInt());
        // A nullable bean's size is 0 when null and 1 when present. For the polymorphic shape the
        // size is the subtype id (2 for Rect), with 0 for null.
        assertEquals(0, os.readSize());
        assertEquals(2, os.readSize());
        assertEquals(4, os.readInt());
        assertEquals(2, os.readSize());
        assertEquals("x", os.readString());
        assertEquals("y", os.readString());
        assertEquals(1, os.readSize());
        assertEquals(3, os.readInt());
        assertEquals("three", os.readString());
        // Record 2 from sub/b.xml follows record 1 from a.xml: id 2, opt present with v 9, then
        // null shape, empty tags and empty kv, each 0.
        assertEquals(2, os.readInt());
        assertEquals(1, os.readSize());
        assertEquals(9, os.readInt());
        assertEquals(0, os.readSize());
        assertEquals(0, os.readSize());
        assertEquals(0, os.readSize());
        assertEquals(0, os.size());
        Octets setting = data("setting");
        // A ONE table still gets a leading record count of 1.
        assertEquals(1, setting.readSize());
        assertEquals(5, setting.readInt());
        assertEquals(0, setting.size());
    }

    @Test
    void folderFilesComeInPathOrderWhateverFormXTakes() throws Exception {
        // The definition sits in cfg/, and its input "quests" resolves next to it, at cfg/quests.
        TestUtils.write(dir.resolve("cfg/cfg.xml"), "<module name=\"cfg\">\n"
                + "  <config name=\"Quest\" mode=\"list\" input=\"quests\"><var name=\"id\" type=\"int\"/></config>\n"
                + "</module>\n");
        for (String q : new String[] { "q1", "q2", "sub/q3" }) {
            // The id is the last character of the name (q1 gives 1, q2 gives 2, sub/q3 gives 3),
            // so the ids show the order in which files were read.
            TestUtils.write(dir.resolve("cfg/quests/" + q + ".xml"), "<Quest><id>" + q.charAt(q.length() - 1) + "</id></Quest>\n");
        }

        // -x is given as a bare relative path, a "./" path and an absolute path. Each run rewrites
        // out/quest.data and must yield ids 1, 2, 3, so sub/q3.xml is read after q2.xml.
        for (String xml : new String[] { "cfg/cfg.xml", "./cfg/cfg.xml", dir.resolve("cfg/cfg.xml").toString() }) {
            TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", xml, "-d", "out");
            Octets os = data("quest");
            assertEquals(3, os.readSize(), xml);
            for (int id = 1; id <= 3; id++) {
                assertEquals(id, os.readInt(), xml);
            }
        }
    }

    /**
     * Writes a record in the compatible layout: field count, then per field the flag (id << 4 | tag)
     * and the value; bean and list values go inside a length-prefixed block.
     */
    private static Octets writeRecord(Octets os, int id, String name) {
        // Body of the Pos bean: one field, flag id 1 with tag 0, then x = id * 10.
        Octets pos = new Octets();
        pos.writeSize(1);
        pos.writeSize(1 << 4 | 0);
        pos.writeInt(id * 10);
        // Body of the tags list: one element, id * 100.
        Octets tags = new Octets();
        tags.writeSize(1);
        tags.writeInt(id * 100);
        // The count of 5 includes the extra field with id 9.
        os.writeSize(5);
        os.writeSize(1 << 4 | 0);
        os.writeInt(id);
        os.writeSize(9 << 4 | 0); // not in the definition: skipped
        os.writeInt(99);
        // Tags as used here: 0 with the int fields, 2 with the string, 4 with the bean block, 9
        // with the list block.
        os.writeSize(2 << 4 | 2);
        os.writeString(name);
        os.writeSize(3 << 4 | 4);
        os.writeOctets(pos);
        os.writeSize(4 << 4 | 9);
        os.writeOctets(tags);
        return os;
    }

    @Test
    void binaryRecordsInTheCompatibleLayout() throws Exception {
        TestUtils.write(dir.resolve("cfg.xml"), "<module name=\"cfg\">\n"
                + "  <bean name=\"Pos\"><var name=\"x\" type=\"int\" id=\"1\"/></bean>\n"
                + "  <config name=\"Item\" mode=\"map\" input=\"one.b,many.bs\">\n"
                + "    <var name=\"id\" type=\"int\" id=\"1\"/>\n"
                + "    <var name=\"name\" type=\"string\" id=\"2\"/>\n"
                + "    <var name=\"pos\" type=\"Pos\" id=\"3\"/>\n"
                + "    <var name=\"tags\" type=\"list,int\" id=\"4\"/>\n"
                + "  </config>\n"
                + "</module>\n");
        // copyRemainData takes the bytes written so far, so the file holds exactly one record.
        Files.write(dir.resolve("one.b"), writeRecord(new Octets(), 3, "c").copyRemainData());
        Octets bs = new Octets();
        bs.writeSize(2);
        writeRecord(bs, 1, "a");
        writeRecord(bs, 2, "b");
        Files.write(dir.resolve("many.bs"), bs.copyRemainData());

        TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", "./cfg.xml", "-d", "out");

        // Sources are read in path order: many.bs, then one.b.
        Octets os = data("item");
        // The export uses the plain layout: no flags, the id-9 field dropped, and pos and tags
        // inlined. For i = 1 it reads 1, "a", 10, size 1, 100; "c" from one.b comes third.
        assertEquals(3, os.readSize());
        for (int i = 1; i <= 3; i++) {
            assertEquals(i, os.readInt());
            assertEquals(String.valueOf((char) ('a' + i - 1)), os.readString());
            assertEquals(i * 10, os.readInt());
            assertEquals(1, os.readSize());
            assertEquals(i * 100, os.readInt());
        }
        assertEquals(0, os.size());
    }
}
