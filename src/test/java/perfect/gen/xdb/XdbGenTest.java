/*
 * Tests the xdb generator. Before each test a definition with three beans and two tables is
 * written, and every bean var carries an explicit id. The Java test generates and compiles the
 * output, fills a Role through reflection, then round-trips it through marshalCompatible. It also
 * checks that Account, which knows none of Role's fields, skips them all. The C# test only
 * searches the generated files for key lines.
 */
package perfect.gen.xdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import perfect.TestUtils;

class XdbGenTest {
    @TempDir
    Path dir;

    /**
     * Runs before each test, so each test finds xdb.xml in its own temp directory. Account's field
     * 1 is a long, while Role's field 1 is a string.
     */
    @BeforeEach
    void writeDefinition() throws Exception {
        TestUtils.write(dir.resolve("xdb.xml"), "<xdb name=\"xbean\">\n"
                + "  <bean name=\"Item\"><var name=\"itemId\" type=\"int\" id=\"1\"/></bean>\n"
                + "  <bean name=\"Role\">\n"
                + "    <var name=\"name\" type=\"string\" id=\"1\"/>\n"
                + "    <var name=\"items\" type=\"list,Item\" id=\"2\"/>\n"
                + "    <var name=\"titles\" type=\"set,int\" id=\"3\"/>\n"
                + "    <var name=\"skills\" type=\"map,int,long\" id=\"4\"/>\n"
                + "  </bean>\n"
                + "  <bean name=\"Account\"><var name=\"createTime\" type=\"long\" id=\"1\"/></bean>\n"
                + "  <table name=\"role\" key=\"long\" value=\"Role\"/>\n"
                + "  <table name=\"account\" key=\"string\" value=\"Account\" persistent=\"0\"/>\n"
                + "</xdb>\n");
    }

    /**
     * Same lookup as in the rpc test: the first public method with a matching name and parameter
     * count.
     */
    private static Object call(Object o, String method, Object... args) throws Exception {
        for (var m : o.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                return m.invoke(o, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    @SuppressWarnings("unchecked")
    @Test
    void javaBeanRoundTripsThroughMarshalCompatible() throws Exception {
        TestUtils.runOk(dir, "perfect.gen.xdb.Main", "-x", "./xdb.xml", "-o", "out", "-l", "java");
        ClassLoader cl = TestUtils.compile(dir.resolve("out"), dir.resolve("classes"));
        // One entry for each table element in the definition: role and account.
        assertEquals(2, ((List<?>) cl.loadClass("xtable._Tables_").getField("all").get(null)).size());

        Object role = cl.loadClass("xbean.Role").getConstructor().newInstance();
        Object item = cl.loadClass("xbean.Item").getConstructor().newInstance();
        call(item, "setItemId", 7);
        // The XList, XSet and XMap shown expose no add or put, so the test fills the collections
        // returned by getDirectlyAccessWrapper.
        call(role, "setName", "hero");
        ((List<Object>) call(call(role, "getItems"), "getDirectlyAccessWrapper")).add(item);
        ((Set<Object>) call(call(role, "getTitles"), "getDirectlyAccessWrapper")).add(3);
        ((Map<Object, Object>) call(call(role, "getSkills"), "getDirectlyAccessWrapper")).put(1, -5L);

        // One buffer serves both reads below. Each read drains it, so the second marshal starts
        // from an empty buffer.
        Object os = cl.loadClass("pcore.marshal.Octets").getConstructor().newInstance();
        call(role, "marshalCompatible", os);
        Object copy = cl.loadClass("xbean.Role").getConstructor().newInstance();
        call(copy, "unmarshalCompatible", os);
        assertEquals(0, call(os, "size"));
        assertEquals("hero", call(copy, "getName"));
        assertEquals(Set.of(3), call(call(copy, "getTitles"), "getDirectlyAccessWrapper"));
        assertEquals(Map.of(1, -5L), call(call(copy, "getSkills"), "getDirectlyAccessWrapper"));
        Object copyItem = ((List<?>) call(call(copy, "getItems"), "getDirectlyAccessWrapper")).get(0);
        assertEquals(7, call(copyItem, "getItemId"));
        // The expected string fixes the toString format, including the trailing comma after each
        // field and each element.
        assertEquals("Role{name=hero,items=[Item{itemId=7,},],titles=[3,],skills=[1=-5,],}", copy.toString());

        // A reader skips the fields it does not know: Account has no field 1 of type string.
        call(role, "marshalCompatible", os);
        Object account = cl.loadClass("xbean.Account").getConstructor().newInstance();
        call(account, "unmarshalCompatible", os);
        assertEquals(0, call(os, "size"));
        // The mismatched field 1 was skipped rather than read, so createTime keeps its default of
        // 0.
        assertEquals(0L, call(account, "getCreateTime"));
    }

    @Test
    void csharpMirrorsTheJava() throws Exception {
        // Beans are written under out/bean and tables under out/table, as the paths read below
        // show.
        TestUtils.runOk(dir, "perfect.gen.xdb.Main", "-x", "./xdb.xml", "-o", "out", "-l", "cs");
        String role = TestUtils.read(dir.resolve("out/bean/Role.cs"));
        assertTrue(role.contains("namespace xbean"), role);
        assertTrue(role.contains("public Perfect.DB.Collections.PList<xbean.Item> Items"), role);
        // The tag combines field id 2, shifted by TAG_SHIFT, with the LIST kind. The list is first
        // marshalled into the scratch _os, then written as one block.
        assertTrue(role.contains("os.WriteCompactUint((2 << Perfect.Marshal.Tag.TAG_SHIFT | Perfect.Marshal.Tag.LIST)); "
                + "{ _os.Clear(); db.bean.Extensions.marshal_compatible_list_xbean_Item(items,_os); os.WriteOctets(_os);}"), role);
        assertTrue(role.contains("default: Perfect.Marshal.Tag.SkipUnknownField(_flag, os); break;"), role);
        String ext = TestUtils.read(dir.resolve("out/bean/Extensions.cs"));
        assertTrue(ext.contains("public static Perfect.DB.Collections.PMap<int,long> unmarshal_compatible_map_int_long(Perfect.Marshal.Octets os)"), ext);
        // A long key makes the role table a TableLong.
        assertTrue(TestUtils.read(dir.resolve("out/table/Role.cs")).contains("public sealed class Role : Perfect.DB.TableLong<xbean.Role>"));
        String account = TestUtils.read(dir.resolve("out/table/Account.cs"));
        // A string key gives TableRef, and persistent="0" becomes the false argument to the base
        // constructor.
        assertTrue(account.contains("Perfect.DB.TableRef<string, xbean.Account>") && account.contains("base(\"Account\", false)"), account);
        assertTrue(TestUtils.read(dir.resolve("out/table/_Tables_.cs")).contains("public static readonly Perfect.DB.Table[] All = {"));
    }
}
