/*
 * Runs the cfg generator in editor mode ("-e editor") on small module definitions and checks the
 * C# sources it writes under editor/cfg. Each test writes cfg.xml and its inputs into a fresh
 * temporary directory, then runs perfect.gen.cfg.Main through TestUtils. It then asserts code
 * fragments with assertHas. The checks are substring searches, so they pin down the fragments but
 * not their order or the code around them.
 */
package perfect.gen.cfg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import perfect.TestUtils;

class CfgEditorCodeTest {
    /**
     * Fresh per test; the generator run gets this directory together with relative arguments such
     * as ./cfg.xml, so all inputs and outputs live here.
     */
    @TempDir
    Path dir;

    /**
     * Reads one generated file once, then checks each fragment in turn. It fails on the first
     * missing fragment and puts the whole file text in the message so the mismatch can be seen.
     */
    private void assertHas(String file, String... lines) throws Exception {
        String s = TestUtils.read(dir.resolve("editor/cfg").resolve(file));
        for (String line : lines) {
            assertTrue(s.contains(line), file + " lacks " + line + ":\n" + s);
        }
    }

    @Test
    void editorCodeLoadsXmlAndCsvTables() throws Exception {
        // Item is a map table fed from the directory "items", with one XML file per record; Level
        // is a list table fed from a CSV, with an "array,int" field.
        TestUtils.write(dir.resolve("cfg.xml"), "<module name=\"cfg\">\n"
                + "  <config name=\"Item\" mode=\"map\" input=\"items\">\n"
                + "    <var name=\"id\" type=\"int\"/>\n"
                + "    <var name=\"name\" type=\"string\"/>\n"
                + "  </config>\n"
                + "  <config name=\"Level\" mode=\"list\" input=\"level.csv\">\n"
                + "    <var name=\"lv\" type=\"int\"/>\n"
                + "    <var name=\"costs\" type=\"array,int\"/>\n"
                + "  </config>\n"
                + "</module>\n");
        TestUtils.write(dir.resolve("items/a.xml"), "<Item><id>1</id><name>sword</name></Item>");
        TestUtils.write(dir.resolve("items/b.xml"), "<Item><id>2</id><name>shield</name></Item>");
        // The "##" row names the CSV columns; a container cell is written in braces, with elements
        // between commas, so {,5,6,} holds 5 and 6.
        TestUtils.write(dir.resolve("level.csv"), "##lv,costs\n1,{,5,6,}\n");

        TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", "./cfg.xml", "-e", "editor");

        assertHas("Item.cs", "public Item(Perfect.Marshal.Octets os)", "public Item(System.Xml.XmlElement _ele)",
                "case \"name\": name = ele.ReadString2(); break;",
                "ele.WriteStartElement(\"name\"); ele.WriteString2(name); ele.WriteEndElement();",
                "public string FileName { get; set; }");
        assertHas("Level.cs", "costs = cfg.Extensions.unmarshal_list_int(os);");
        // The directory-backed Item table gets both paths in CfgMgr: reading item.data, and
        // listing and parsing each XML file through GetDirFileNames and xml_unmarshal_cfg_Item.
        assertHas("CfgMgr.cs", "itemList = cfg.Extensions.unmarshal_list_cfg_Item(CreateOctets(\"item.data\"));",
                "List<string> itemFileNames = GetDirFileNames(itemDirNames);",
                "var v = cfg.Extensions.xml_unmarshal_cfg_Item(ele);",
                "levelList = cfg.Extensions.unmarshal_list_cfg_Level(CreateOctets(\"level.data\"));",
                "private List<string> GetDirFileNames(string[] dirs)", "private XmlElement CreateXmlElement(string fileName)");
        assertHas("Extensions.cs", "public static System.Collections.Generic.List<int> unmarshal_list_int(Perfect.Marshal.Octets os)",
                "public static void xml_marshal_cfg_Item(cfg.Item x, System.Xml.XmlWriter ele)");
        assertHas("FileNames.cs", "public static readonly String[] itemFileNames",
                "@\"" + Paths.get("items", "a.xml") + "\",", "@\"" + Paths.get("items", "b.xml") + "\",");
    }

    @Test
    void editorCodeLoadsXmlListTable() throws Exception {
        // A list table whose input is a directory of XML files rather than a CSV.
        TestUtils.write(dir.resolve("cfg.xml"), "<module name=\"cfg\">\n"
                + "  <config name=\"Level\" mode=\"list\" input=\"levels\">\n"
                + "    <var name=\"lv\" type=\"int\"/>\n"
                + "  </config>\n"
                + "</module>\n");
        TestUtils.write(dir.resolve("levels/a.xml"), "<Level><lv>1</lv></Level>");

        TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", "./cfg.xml", "-e", "editor");

        // Expects the list to be created empty and filled by adding each record parsed from the
        // directory's files.
        assertHas("CfgMgr.cs", "levelList = new System.Collections.Generic.List<cfg.Level>();",
                "List<string> levelFileNames = GetDirFileNames(levelDirNames);",
                "var v = cfg.Extensions.xml_unmarshal_cfg_Level(ele);", "levelList.Add(v);");
    }
}
