/*
 * Shared helpers for handling definitions: throwing errors with formatted messages, validating and
 * combining names, splitting type strings, building separator regexes, and deriving numeric ids
 * from names by a byte-based hash.
 */
package perfect.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

public class DefUtils {

    /**
     * Field names rejected by `isValidFieldName`.
     */
    private static final HashSet<String> reserveNames = new HashSet<>(Arrays.asList(
            "end",
            "base",
            "super",
            "const",
            "is",
            "as",
            "typeid",
            "object",
            "ref",
            "out",
            "in",
            "os",
            "sb",
            "ele"
    ));

    /**
     * Always throws; the formatted message is suffixed with " ==> " and the file name.
     */
    public static void error(String xmlFile, String fmt, Object... args) {
        throw new RuntimeException(String.format(fmt, args) + " ==> " + xmlFile);
    }

    public static void error2(String fmt, Object... args) {
        throw new RuntimeException(String.format(fmt, args));
    }

    public static String combineName(String namespace, String name) {
        return namespace.isEmpty() ? name : namespace + "." + name;
    }

    public static List<String> splitTypes(String typeStr) {
        // Splits on ':', ',' or ';', so "map,int,string" gives [map, int, string]. The result is a
        // fixed-size list from `Arrays.asList`.
        return Arrays.asList(typeStr.split("[:,;]"));
    }

    public static boolean isValidFieldName(String name) {
        return !name.isEmpty() && !reserveNames.contains(name);
    }

    /**
     * Same 31-multiplier scheme as `String.hashCode`, but it works over bytes in the platform
     * default charset. Those bytes are signed, so non-ASCII names hash differently than
     * `String.hashCode` would. Overflow wraps silently.
     */
    public static int hashCode(String value) {
        byte[] bytes = value.getBytes();
        int h = 0;
        for (byte aByte : bytes) {
            h = 31 * h + aByte;
        }
        return h;
    }
    
    public static int getOrGenHashIdIfNotExist(String id, String fieldName) {
        if (id.isEmpty()) {
            return genIdByName(fieldName);
        } 
        // `Integer.decode` accepts decimal, "0x"/"#" hex and leading-zero octal, and throws
        // `NumberFormatException` otherwise.
        return Integer.decode(id);
    }

    /**
     * 按名字生成1-65536随机数
     */
    public static int genIdByName(String fullName) {
        // The remainder of 65537 lies in 0..65536, and 0 is moved to 1, giving 1..65536.
        int id = Math.abs(hashCode(fullName)) % 65537; // 1-65536
        return id == 0 ? 1 : id;
    }

    /**
     * 按名字生成随机数
     */
    public static int getAttrIdOrAutoGen(Element ele, String key, String fullName) {
        String idStr = ele.getAttribute(key);
        if (idStr.isEmpty()) {
            return genIdByName(fullName);
        }
        return Integer.decode(idStr);
    }

    public static int getAttrIdOrAutoGenProtoId(Element ele, String key, String fullName) {
        String idStr = ele.getAttribute(key);
        // 小于256的ID保留使用
        int maxReserveId = 256;
        if (idStr.isEmpty()) {
            // 16383 - 256 = 16127. The absolute value is taken after `%`, so it lies in 0..16126,
            // and adding 256 gives ids 256..16382.
            return Math.abs(hashCode(fullName) % (16383 - maxReserveId)) + maxReserveId;
        }
        return Integer.decode(idStr);
    }

    public static String upperCaseFirstChar(String s) {
        return s.isEmpty() ? s : s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    public static String convertToNameStyle(String name) {
        return name;
    }

    /**
     * Each character becomes a quoted alternative, so ",;" gives "\Q,\E|\Q;\E" and splitting on it
     * matches either character alone; an empty separator returns "".
     */
    public static String makeSepRegexPattern(String sep) {
        if (sep.isEmpty()) {
            return sep;
        }
        StringBuilder re = new StringBuilder();
        re.append(Pattern.quote(Character.toString(sep.charAt(0))));
        for (int i = 1; i < sep.length(); ++i) {
            re.append('|').append(Pattern.quote(Character.toString(sep.charAt(i))));
        }
        return re.toString();
    }

    public static int genId(String fullName) {
        // 小于256的ID保留使用
        int maxReserveId = 256;
        return Math.abs(hashCode(fullName) % (16383 - maxReserveId)) + maxReserveId;
    }

    /**
     * Prints sample ids for four names using both generators.
     */
    public static void main(String[] args) {
        int num = genIdByName("msg.gs.blockEvent.CSearch");
        int num1 = genIdByName("msg.gs.business.CCommitTask");
        System.out.println(num);
        System.out.println(num1);
        System.out.println(genId("msg.node.NConnectNotify"));
        System.out.println(genId("msg.watcher.GAnnounce"));
    }
}
