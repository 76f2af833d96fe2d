/*
 * Holds one process-wide map from name to loaded value, kept in insertion order and shared through
 * static accessors.
 */
package perfect.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class Datas {
    private static final Map<String, Object> datas = new LinkedHashMap<>();

    public static Map<String, Object> getDatas() {
        return datas;
    }

    /**
     * The cast is unchecked, so a wrong expected type fails with ClassCastException at the
     * caller's assignment rather than here.
     */
    public static <T> T getData(String name) {
        return (T) datas.get(name);
    }

    public static void putData(String key, Object value) {
        datas.put(key, value);
    }
}
