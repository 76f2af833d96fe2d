// Stand-in for the target project's runtime library (pcore), which is not part of this
// repository: only the members the generated code calls, so tests can compile and run it.
package pcore.db.collection;

import java.util.Iterator;
import java.util.Set;

/**
 * A database set. Generated code reads and fills it through getDirectlyAccessWrapper, the backing
 * set itself.
 */
public class XSet<E> implements Iterable<E> {
    private final Set<E> set;

    XSet(Set<E> set) {
        this.set = set;
    }

    public int size() {
        return set.size();
    }

    @Override
    public Iterator<E> iterator() {
        return set.iterator();
    }

    public Set<E> getDirectlyAccessWrapper() {
        return set;
    }
}
