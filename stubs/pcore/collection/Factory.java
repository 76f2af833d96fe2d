// Stand-in for the target project's runtime library (pcore), which is not part of this
// repository: only the members the generated code calls, so tests can compile and run it.
package pcore.collection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates the collections generated code fills, presized for n elements.
 */
public final class Factory {
    private Factory() {
    }

    public static <T> List<T> newList(int n) {
        return new ArrayList<>(n);
    }

    public static <T> Set<T> newSet(int n) {
        return new HashSet<>(n);
    }

    public static <K, V> Map<K, V> newMap(int n) {
        return new HashMap<>(n);
    }
}
