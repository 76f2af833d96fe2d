/*
 * Generates Lua code for group client ("-c lua -l lua") and checks fragments of the modules
 * written under lua/cfg. The shared definition covers an enum, a plain bean, a nullable bean, a
 * map table, a list table with a ref to item, and a ONE table. Data modules __<Table>.lua hold
 * records as positional Lua tables. Class modules build beans and resolve refs, and
 * cfgmgr/CfgMgr.lua holds the getters and the load list. The last test adds a language (-n) and a
 * delayed table (-ld) and checks where files move.
 */
package perfect.gen.cfg;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import perfect.TestUtils;

class CfgLuaCodeTest {
    @TempDir
    Path dir;

    @BeforeEach
    void writeDefinition() throws Exception {
        TestUtils.write(dir.resolve("cfg.xml"), "<module name=\"cfg\">\n"
                + "  <enum name=\"EColor\"><var name=\"Red\" value=\"1\"/><var name=\"Green\" value=\"2\"/></enum>\n"
                + "  <bean name=\"Pos\"><var name=\"x\" type=\"int\"/><var name=\"y\" type=\"int\"/></bean>\n"
                + "  <bean name=\"Opt\" maynull=\"1\"><var name=\"v\" type=\"int\"/></bean>\n"
                + "  <config name=\"Item\" mode=\"map\" input=\"item.csv\">\n"
                + "    <var name=\"id\" type=\"int\"/><var name=\"name\" type=\"string\"/>\n"
                + "    <var name=\"color\" type=\"EColor\"/><var name=\"pos\" type=\"Pos\"/>\n"
                + "  </config>\n"
                + "  <config name=\"Drop\" mode=\"list\" input=\"drop.csv\">\n"
                + "    <var name=\"item\" type=\"int\" ref=\"item\"/><var name=\"count\" type=\"int\"/>\n"
                + "  </config>\n"
                + "  <config name=\"Global\" mode=\"one\" input=\"global.csv\">\n"
                + "    <var name=\"start\" type=\"int\"/><var name=\"opt\" type=\"Opt\"/>\n"
                + "  </config>\n"
                + "</module>\n");
        // pos is filled from the two columns x and y, and "don't" puts a quote into a string so
        // escaping is exercised.
        TestUtils.write(dir.resolve("item.csv"), "##id,name,color,x,y\n1,apple,Red,1,2\n2,don't,Green,3,4\n");
        TestUtils.write(dir.resolve("drop.csv"), "##item,count\n2,5\n");
        // The single opt column fills the nullable Opt bean with v = 9.
        TestUtils.write(dir.resolve("global.csv"), "##start,opt\n7,9\n");
    }

    @Test
    void luaModulesHoldRecordsKeyMapAndGetters() throws Exception {
        TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", "./cfg.xml", "-g", "client", "-c", "lua", "-l", "lua");
        Path cfg = dir.resolve("lua/cfg");

        String item = TestUtils.read(cfg.resolve("__Item.lua"));
        // Each record is a table of fields in declaration order: the enum as its value (Red gives
        // 1), the bean as a nested table, and the apostrophe escaped inside single quotes.
        assertTrue(item.contains("{1, 'apple', 1, {1, 2, }, },\n{2, 'don\\'t', 2, {3, 4, }, },"), item);
        // The key map sends each id to its index in List; here ids 1 and 2 match positions 1 and
        // 2.
        assertTrue(item.contains("[1] = List[1],\n[2] = List[2],"), item);
        assertTrue(item.contains("return require(\"cfg.Item\").new(p)"), item);
        // A present nullable bean is written as an inner table, {9, }.
        assertTrue(TestUtils.read(cfg.resolve("__Global.lua")).contains("{7, {9, }, },"));
        // pos is the fourth field, so the bean is built from px[4].
        assertTrue(TestUtils.read(cfg.resolve("Item.lua")).contains("return require(\"cfg.Pos\").new(px[4])"));
        // ref="item" adds an item_ref field, resolved through CfgMgr.GetItem.
        assertTrue(TestUtils.read(cfg.resolve("Drop.lua")).contains("self.item_ref = CfgMgr.GetItem(self.item)"));
        assertTrue(TestUtils.read(cfg.resolve("Global.lua")).contains("if self.opt then self.opt:Resolve(CfgMgr) end"));
        assertTrue(TestUtils.read(cfg.resolve("EColor.lua")).contains("Green = 2,"));

        String mgr = TestUtils.read(cfg.resolve("cfgmgr/CfgMgr.lua"));
        assertTrue(mgr.contains("function CfgMgr.GetItem(k)\n    return ConfigUtil.GetValue(\"cfg.__Item\",k)"), mgr);
        assertTrue(mgr.contains("ConfigUtil.GetCfgMap(\"cfg.__Item\")"), mgr);
        assertTrue(mgr.contains("function CfgMgr.GetDropList()"), mgr);
        assertTrue(mgr.contains("ConfigUtil.GetSingleton(\"cfg.__Global\")\nend"), mgr);
        // The four-space indented GetCfgList line with no return belongs to the load list; the
        // last test shows it disappears for a delayed table.
        assertTrue(mgr.contains("    ConfigUtil.GetCfgList(\"cfg.__Drop\")\n"), mgr);
    }

    @Test
    void luaStringsKeepQuotesBracketsAndLineEnds() throws Exception {
        // The const string carries quotes through XML escaping, and tip is a format field.
        TestUtils.write(dir.resolve("cfg.xml"), "<module name=\"cfg\">\n"
                + "  <const name=\"Texts\"><var name=\"Q\" type=\"string\" value=\"say &quot;hi&quot;\"/></const>\n"
                + "  <config name=\"Note\" mode=\"list\" input=\"note.csv\">\n"
                + "    <var name=\"text\" type=\"string\"/><var name=\"tip\" type=\"format\"/>\n"
                + "  </config>\n"
                + "</module>\n");
        // The text cell is quoted because it holds a newline and "]]". The format cell holds the
        // pattern "{0}'s\n" and the argument x.
        TestUtils.write(dir.resolve("note.csv"), "##text,tip\n\"a]]\nb\",{,\"{0}'s\n\",x,}\n");
        TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", "./cfg.xml", "-g", "client", "-c", "lua", "-l", "lua");

        String note = TestUtils.read(dir.resolve("lua/cfg/__Note.lua"));
        // Because the text contains "]]", a level-1 long bracket [=[ ... ]=] is used. The newline
        // right after the opening bracket is dropped by Lua, so "a" still starts the string. The
        // format result "x's\n" goes into a quoted string with escapes.
        assertTrue(note.contains("{[=[\na]]\nb]=], 'x\\'s\\n', },"), note);
        String texts = TestUtils.read(dir.resolve("lua/cfg/Texts.lua"));
        // Const values are written in double quotes with their inner quotes escaped.
        assertTrue(texts.contains("Q = \"say \\\"hi\\\"\","), texts);
    }

    @Test
    void lanMovesTablesAndDelayedTablesAreNotLoaded() throws Exception {
        // -n zh-cn moves data modules and the manager into cfg_zh-cn, and -ld Drop marks Drop as
        // delayed.
        TestUtils.runOk(dir, "perfect.gen.cfg.Main", "-x", "./cfg.xml", "-g", "client", "-c", "lua", "-l", "lua",
                "-n", "zh-cn", "-ld", "Drop");
        Path code = dir.resolve("lua");

        // The data module leaves cfg/, but the class module Item.lua stays there.
        assertFalse(Files.exists(code.resolve("cfg/__Item.lua")));
        assertTrue(Files.exists(code.resolve("cfg/Item.lua")));
        assertTrue(TestUtils.read(code.resolve("cfg_zh-cn/__Item.lua")).contains("require(\"cfg_zh-cn.cfgmgr.CfgMgr\")"));
        String mgr = TestUtils.read(code.resolve("cfg_zh-cn/cfgmgr/CfgMgr.lua"));
        assertTrue(mgr.contains("return ConfigUtil.GetCfgList(\"cfg_zh-cn.__Drop\")"), mgr);
        // Drop's getter still exists, but Drop is dropped from the load list while Item stays in
        // it.
        assertFalse(mgr.contains("    ConfigUtil.GetCfgList(\"cfg_zh-cn.__Drop\")\n"), mgr);
        assertTrue(mgr.contains("    ConfigUtil.GetCfgList(\"cfg_zh-cn.__Item\")\n"), mgr);
    }
}
