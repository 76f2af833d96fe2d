// Stand-in for the target project's runtime library (pcore), which is not part of this
// repository: only the members the generated code calls, so tests can compile and run it.
package pcore.db.collection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * Creates the database collections: empty for a new bean, sized for a read. hasChild tells whether
 * the elements are beans or containers; this stand-in keeps no parent links, so it does not use
 * it. Sets and maps keep insertion order.
 */
public class Factory {
    public static <E> XList<E> newList(boolean hasChild) {
        return new XList<>(new ArrayList<>());
    }

    public static <E> XList<E> newList(int size, boolean hasChild) {
        return new XList<>(new ArrayList<>(size));
    }

    public static <E> XSet<E> newSet() {
        return new XSet<>(new LinkedHashSet<>());
    }

    public static <E> XSet<E> newSet(int size) {
        return new XSet<>(new LinkedHashSet<>(size));
    }

    public static <K, V> XMap<K, V> newMap(boolean hasChild) {
        return new XMap<>(new LinkedHashMap<>());
    }

    public static <K, V> XMap<K, V> newMap(int size, boolean hasChild) {
        return new XMap<>(new LinkedHashMap<>(size));
    }
}
