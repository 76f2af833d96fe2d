/*
 * Runs the config generator on one shared definition with an enum, a const, a bean with two
 * subtypes and three config modes, then checks the generated code. The Java test compiles the
 * output and reads the exported data back through reflection; the C# tests match text in the
 * generated files.
 */
package perfect.gen.cfg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import perfect.TestUtils;

class CfgCodeTest {
    @TempDir
    Path dir;

    /**
     * Item is a map keyed by id, Drop a list referencing Item, and Global a single row, so each
     * mode is loaded once.
     */
    private void writeDefinition() throws Exception {
        TestUtils.write(dir.resolve("cfg.xml"), "<module name=\"cfg\">\n"
                + "  <enum name=\"Color\"><var name=\"RED\" value=\"1\"/><var name=\"BLUE\" value=\"5\"/></enum>\n"
                + "  <const name=\"Limits\"><var name=\"MAX\" type=\"int\" value=\"10\"/></const>\n"
                + "  <bean name=\"Shape\">\n"
                + "    <var name=\"name\" type=\"string\"/>\n"
                + "    <bean name=\"Circle\" id=\"1\"><var name=\"r\" type=\"int\"/></bean>\n"
                + "    <bean name=\"Rect\" id=\"2\"><var name=\"w\" type=\"int\"/></bean>\n"
                + "  </bean>\n"
                + "  <config name=\"Item\" mode=\"map\" input=\"item.csv\">\n"
                + "    <var name=\"id\" type=\"int\"/><var name=\"name\" type=\"string\"/><var name=\"color\" type=\"Color\"/>\n"
                + "  </config>\n"
                + "  <config name=\"Drop\" mode=\"list\" input=\"drop.csv\">\n"
                + "    <var name=\"item\" type=\"int\" ref=\"item\"/><var name=\"shapes\" type=\"list,Shape\"/>\n"
                + "  </config>\n"
                + "  <config name=\"Global\" mode=\"one\" input=\"global.csv\">\n"
                + "    <var name=\"fixes\" type=\"list,fint\"/><var name=\"signs\" type=\"list,sint\"/>\n"
                + "    <var name=\"text\" type=\"format\"/>\n"
                + "  </config>\n"
                + "</module>\n");
        TestUtils.write(dir.resolve("item.csv"), "##id,name,color\n1,apple,RED\n2,pear,BLUE\n");
        // Inside braces each Shape gives its subtype name and then its fields: Circle with name c
        // and r 3, then Rect with name r and w 4.
        TestUtils.write(dir.resolve("drop.csv"), "##item,shapes\n2,{,Circle,c,3,Rect,r,4,}\n");
        // fixes are written as fixed 4-byte ints, signs as zigzag varints (-3 maps to 5), and text
        // is a format of a and b.
        TestUtils.write(dir.resolve("global.csv"), "##fixes,signs,text\n{,1,-2,},{,-3,4,},{,a,b,}\n");
    }

    private static Object get(Object o, String field) throws Exception {
        // getField finds only public fields, so this works only on the public fields the generated
        // classes declare.
        return o.getClass().getField(field).get(o);
    }

    private static Object call(Object o, String method) throws Exception {
        return o.getClass().getMethod(method).invoke(o);
    }

    @Test
    void generatedJavaLoadsExportedData() throws Exception {
        writeDefinition();
        // Data goes to data/ and Java sources to code/, both under dir.
        TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", "./cfg.xml", "-g", "client", "-d", "data",
                "-c", "code", "-l", "java");

        // The generated sources compile together with the support classes under stubs/ and load on
        // a child class loader.
        ClassLoader loader = TestUtils.compile(dir.resolve("code"), dir.resolve("classes"));
        // CfgMgr takes the data folder and loads every table when it is constructed.
        Object mgr = loader.loadClass("cfg.CfgMgr").getConstructor(String.class)
                .newInstance(dir.resolve("data").toString());

        Object pear = mgr.getClass().getMethod("getItem", int.class).invoke(mgr, 2);
        assertEquals("pear", get(pear, "name"));
        // The enum field holds the int value, so BLUE reads back as 5.
        assertEquals(5, get(pear, "color"));
        assertEquals(5, loader.loadClass("cfg.Color").getField("BLUE").get(null));
        assertEquals(10, loader.loadClass("cfg.Limits").getField("MAX").get(null));

        Object drop = ((List<?>) call(mgr, "getDropList")).get(0);
        // assertSame checks that the reference from item 2 resolves to the very object getItem
        // returned, not a copy.
        assertSame(pear, get(drop, "item_ref"));
        List<?> shapes = (List<?>) get(drop, "shapes");
        // The dynamic bean's subtype id picks the class, so the first element is a Circle.
        assertEquals("cfg.Circle", shapes.get(0).getClass().getName());
        assertEquals(3, get(shapes.get(0), "r"));
        // Fields print in declaration order, with the inherited name before w.
        assertEquals("cfg.Rect{name:r,w:4,}", shapes.get(1).toString());

        Object global = call(mgr, "getGlobal");
        assertEquals(List.of(1, -2), get(global, "fixes"));
        // Zigzag decoding restores -3 and 4, as fixed decoding restored 1 and -2.
        assertEquals(List.of(-3, 4), get(global, "signs"));
    }

    @Test
    void generatedCsHasClassesConstructorsAndTableLoading() throws Exception {
        writeDefinition();
        // Without -d no data files are needed here; only the C# sources under cs/ are checked.
        TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", "./cfg.xml", "-g", "client", "-c", "cs", "-l", "cs");

        String circle = TestUtils.read(dir.resolve("cs/cfg/Circle.cs"));
        // Each subtype extends the abstract Shape and reads its base fields first through
        // base(os).
        assertTrue(circle.contains("public class Circle : cfg.Shape"), circle);
        assertTrue(circle.contains("public Circle(Perfect.Marshal.Octets os) : base(os)"), circle);
        assertTrue(TestUtils.read(dir.resolve("cs/cfg/Shape.cs")).contains("public abstract class Shape"));
        // The reference field is filled by a lookup through cfgMgr.
        assertTrue(TestUtils.read(dir.resolve("cs/cfg/Drop.cs")).contains("item_ref = cfgMgr.GetItem(item);"));
        assertTrue(TestUtils.read(dir.resolve("cs/cfg/Color.cs")).contains("BLUE = 5,"));

        String mgr = TestUtils.read(dir.resolve("cs/cfg/CfgMgr.cs"));
        assertTrue(mgr.contains("public CfgMgr(string dataDir)"), mgr);
        // map and list tables load through the list unmarshal function, while the one-row Global
        // uses the single-bean form.
        assertTrue(mgr.contains("itemList = cfg.Extensions.unmarshal_list_cfg_Item(CreateOctets(\"item.data\"));"), mgr);
        assertTrue(mgr.contains("dropList = cfg.Extensions.unmarshal_list_cfg_Drop(CreateOctets(\"drop.data\"));"), mgr);
        assertTrue(mgr.contains("global = cfg.Extensions.unmarshal_cfg_Global(CreateOctets(\"global.data\"));"), mgr);
    }

    @Test
    void generatedCsIndexKeepsTheLaterElementOfARepeatedKey() throws Exception {
        TestUtils.write(dir.resolve("cfg.xml"), "<module name=\"cfg\">\n"
                + "  <bean name=\"Entry\"><var name=\"id\" type=\"int\"/><var name=\"v\" type=\"int\"/></bean>\n"
                + "  <config name=\"Bag\" mode=\"map\" input=\"bag.csv\">\n"
                + "    <var name=\"key\" type=\"int\"/><var name=\"entries\" type=\"array,Entry\" index=\"id\"/>\n"
                + "  </config>\n"
                + "</module>\n");
        // Both entries have id 1, with v 10 and then v 20.
        TestUtils.write(dir.resolve("bag.csv"), "##key,entries\n1,{,1,10,1,20,}\n");
        TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", "./cfg.xml", "-g", "client", "-c", "cs", "-l", "cs");

        String bag = TestUtils.read(dir.resolve("cs/cfg/Bag.cs"));
        // The loop assigns each entry under its id in array order, so the entry with v 20 is the
        // one left under id 1.
        assertTrue(bag.contains("foreach(var _v in entries) { entries_id[_v.id] = _v; }"), bag);
    }
}
