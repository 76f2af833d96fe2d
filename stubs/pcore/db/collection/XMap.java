// Stand-in for the target project's runtime library (pcore), which is not part of this
// repository: only the members the generated code calls, so tests can compile and run it.
package pcore.db.collection;

import java.util.Map;
import java.util.Set;

/**
 * A database map. Generated code reads and fills it through getDirectlyAccessWrapper, the backing
 * map itself.
 */
public class XMap<K, V> {
    private final Map<K, V> map;

    XMap(Map<K, V> map) {
        this.map = map;
    }

    public int size() {
        return map.size();
    }

    public Set<Map.Entry<K, V>> entrySet() {
        return map.entrySet();
    }

    public Map<K, V> getDirectlyAccessWrapper() {
        return map;
    }
}
