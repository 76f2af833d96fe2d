/*
 * Tests the rpc generator end to end. gen writes one definition file into the temp directory, runs
 * perfect.gen.rpc.Main for one language and returns that language's msg output folder. The Java
 * test compiles the output and drives the generated classes through reflection with call. It
 * checks both encodings, a reader that knows fewer fields, enum and const values, and registration
 * through a ref. The C# and Lua test only searches the generated source text for key lines.
 */
package perfect.gen.rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import perfect.TestUtils;

class RpcGenTest {
    /**
     * JUnit injects a fresh directory for each test, so the output of one language never meets
     * that of another test.
     */
    @TempDir
    Path dir;

    /**
     * The definition covers each case the tests probe: BLUE has no value, MAX_GOLD does not fit an
     * int, Item carries a format field, Shape has two sub-beans with ids 1 and 2, and the ref gs
     * names the module itself.
     */
    private Path gen(String lan) throws Exception {
        TestUtils.write(dir.resolve("rpc.xml"), "<module name=\"msg\">\n"
                + "  <enum name=\"Color\"><var name=\"RED\" value=\"1\"/><var name=\"BLUE\"/></enum>\n"
                + "  <const name=\"Limits\"><var name=\"MAX_GOLD\" type=\"long\" value=\"5000000000\"/></const>\n"
                + "  <bean name=\"Item\" maynull=\"1\"><var name=\"id\" type=\"int\"/><var name=\"color\" type=\"Color\"/>"
                + "<var name=\"tip\" type=\"format\"/></bean>\n"
                + "  <bean name=\"Shape\">\n"
                + "    <var name=\"name\" type=\"string\"/>\n"
                + "    <bean name=\"Circle\" id=\"1\"><var name=\"radius\" type=\"float\"/></bean>\n"
                + "    <bean name=\"Rect\" id=\"2\"><var name=\"width\" type=\"int\"/></bean>\n"
                + "  </bean>\n"
                + "  <proto name=\"SBag\" id=\"300\">\n"
                + "    <var name=\"roleId\" type=\"long\"/>\n"
                + "    <var name=\"items\" type=\"list,Item\"/>\n"
                + "    <var name=\"slots\" type=\"map,int,Shape\"/>\n"
                + "    <var name=\"best\" type=\"Item\"/>\n"
                + "    <var name=\"main\" type=\"Shape\"/>\n"
                + "  </proto>\n"
                + "  <proto name=\"CGetBag\" id=\"301\"><var name=\"roleId\" type=\"long\"/></proto>\n"
                + "  <ref name=\"gs\" id=\"7\"><module name=\"msg\"/></ref>\n"
                + "</module>\n");
        // The same string is passed to -o and -l, so the output lands under dir/lan, and the msg
        // module adds one more folder, as the return value shows.
        String out = TestUtils.runOk(dir, "perfect.gen.rpc.Main", "-x", "rpc.xml", "-r", "gs", "-o", lan, "-l", lan);
        // Any output containing "context [" fails the test, and the whole output is shown as the
        // failure message.
        assertFalse(out.contains("context ["), out);
        return dir.resolve(lan).resolve("msg");
    }

    /**
     * Picks the first public method, inherited ones included, whose name and parameter count
     * match, so overloads of equal arity are not told apart. Boxed arguments such as 42L are
     * unboxed by invoke to fit a long parameter.
     */
    private static Object call(Object o, String name, Object... args) throws Exception {
        for (Method m : o.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                return m.invoke(o, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @SuppressWarnings("unchecked")
    @Test
    void javaProtoRoundTripsPlainAndCompatible() throws Exception {
        gen("java");
        // The loader also has to resolve the pcore classes, since Octets and IProtocolFactory are
        // loaded through it below.
        ClassLoader cl = TestUtils.compile(dir.resolve("java"), dir.resolve("classes"));
        Object bag = cl.loadClass("msg.SBag").getConstructor().newInstance();
        call(bag, "setRoleId", 42L);
        Object item = cl.loadClass("msg.Item").getConstructor().newInstance();
        call(item, "setId", 5);
        call(item, "setColor", cl.loadClass("msg.Color").getField("BLUE").get(null));
        // The cast passes the array as one argument. Without it, varargs would spread it into
        // args, giving a count of 2, and call would look for a two-parameter setTip.
        call(item, "setTip", (Object) new String[] { "{0}!", "hi" });
        ((List<Object>) call(bag, "getItems")).add(item);
        ((List<Object>) call(bag, "getItems")).add(null);
        // setName comes from the Shape part of Circle, and the circle is stored under the
        // Shape-typed map value.
        Object circle = cl.loadClass("msg.Circle").getConstructor().newInstance();
        call(circle, "setName", "c");
        call(circle, "setRadius", 2.5f);
        ((Map<Object, Object>) call(bag, "getSlots")).put(3, circle);
        call(bag, "setBest", item);
        // A Rect with default fields exercises the second subtype through the Shape-typed field
        // main.
        call(bag, "setMain", cl.loadClass("msg.Rect").getConstructor().newInstance());
        // BLUE follows RED = 1 to become 2. The field holds an int, so it equals the boxed Integer
        // 2.
        assertEquals(2, cl.loadClass("msg.Color").getField("BLUE").get(null));
        // 5000000000 exceeds Integer.MAX_VALUE (2147483647), so the constant has to be generated
        // as a long.
        assertEquals(5000000000L, cl.loadClass("msg.Limits").getField("MAX_GOLD").get(null));

        Class<?> octets = cl.loadClass("pcore.marshal.Octets");
        // The empty suffix selects marshal/unmarshal and "Compatible" selects
        // marshalCompatible/unmarshalCompatible, each pair with its own fresh buffer.
        for (String form : new String[] { "", "Compatible" }) {
            Object os = octets.getConstructor().newInstance();
            call(bag, "marshal" + form, os);
            Object copy = cl.loadClass("msg.SBag").getConstructor().newInstance();
            call(copy, "unmarshal" + form, os);
            // toString stands in for equality, covering the null list element, the map entry and
            // both Shape subtypes.
            assertEquals(bag.toString(), copy.toString());
            // Zero left over means the reader consumed exactly the bytes the writer produced.
            assertEquals(0, call(os, "size"));
        }
        assertTrue(bag.toString().contains("msg.Circle{name=c,radius=2.5,}"), bag.toString());

        // A reader that knows only roleId skips every other field of the compatible form.
        Object os = octets.getConstructor().newInstance();
        call(bag, "marshalCompatible", os);
        Object get = cl.loadClass("msg.CGetBag").getConstructor().newInstance();
        call(get, "unmarshalCompatible", os);
        assertEquals(42L, call(get, "getRoleId"));
        // A size of 0 shows that the bytes of the skipped fields were consumed, not left in the
        // buffer.
        assertEquals(0, call(os, "size"));

        Collection<Object> ids = new ArrayList<>();
        Class<?> factory = cl.loadClass("pcore.io.IProtocolFactory");
        // The proxy records the first argument of each register call, the type id. register
        // returns void, so the boolean returned by add is ignored.
        Object f = Proxy.newProxyInstance(cl, new Class<?>[] { factory }, (p, m, a) -> ids.add(a[0]));
        cl.loadClass("msg.Refs").getMethod("registerGs", factory).invoke(null, f);
        // Sorting makes the check independent of the order in which registerGs registers the
        // protos.
        assertEquals(List.of(300, 301), ids.stream().sorted().toList());
        // The provider id comes from the id attribute of the ref element.
        assertEquals(7, cl.loadClass("msg.Refs").getField("gsProviderId").get(null));
    }

    @Test
    void csAndLuaFilesHoldTheKeyLines() throws Exception {
        // Here only the text is checked; the C# output is never compiled.
        Path cs = gen("cs");
        String bag = TestUtils.read(cs.resolve("SBag.cs"));
        assertTrue(bag.contains("public class SBag : Perfect.IO.Protocol"), bag);
        assertTrue(bag.contains("public override void UnmarshalCompatible(Perfect.Marshal.Octets os)"), bag);
        assertTrue(bag.contains("items = msg.Extensions.unmarshal_compatible_list_msg_Item(_os); } break;"), bag);
        assertTrue(bag.contains("default: Perfect.Marshal.Tag.SkipUnknownField(_flag, os); break;"), bag);
        assertTrue(TestUtils.read(cs.resolve("Circle.cs")).contains("public override void RpcUnmarshal(Perfect.Marshal.Octets os)"));
        // Circle's id 1 selects the subtype to create when a Shape is read.
        assertTrue(TestUtils.read(cs.resolve("Extensions.cs")).contains("case 1 : x = new msg.Circle(); break;"));
        // The format field starts as an empty string array.
        assertTrue(TestUtils.read(cs.resolve("Item.cs")).contains("protected string[] tip = new string[0];"));
        assertTrue(TestUtils.read(cs.resolve("Extensions.cs")).contains("os.WriteSize(x.Length);"));
        assertTrue(TestUtils.read(cs.resolve("Color.cs")).contains("BLUE = 2,"));
        assertTrue(TestUtils.read(cs.resolve("Refs.cs")).contains("factory.Register(msg.SBag.TYPE_ID, () => new msg.SBag());"));

        // Running gen again rewrites rpc.xml with the same content and writes the Lua output
        // beside the C# output in dir/lua.
        Path lua = gen("lua");
        bag = TestUtils.read(lua.resolve("SBag.lua"));
        assertTrue(bag.contains("SBag.__type_id = 300"), bag);
        assertTrue(bag.contains("os:MarshalInt(TableSize(self.slots))"), bag);
        // A bean field is read by creating a new Item and unmarshalling it in place.
        assertTrue(bag.contains("self.best = require (\"msg.Item\"):new()\n    self.best:Unmarshal(os)"), bag);
        assertTrue(bag.contains("local v = require (\"msg.Item\"):new()\n    v:Unmarshal(osx)"), bag);
        assertTrue(TestUtils.read(lua.resolve("Circle.lua")).contains("local Circle = Class(\"msg.Circle\", require \"msg.Shape\")"));
        assertTrue(TestUtils.read(lua.resolve("Item.lua")).contains("self.tip = {}"));
        assertTrue(TestUtils.read(lua.resolve("Color.lua")).contains("BLUE = 2,"));
        // Refs.lua maps type id 300 to the module path of SBag.
        assertTrue(TestUtils.read(lua.resolve("Refs.lua")).contains("[300] = \"msg.SBag\","));
    }
}
