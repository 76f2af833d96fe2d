// Stand-in for the target project's runtime library (pcore), which is not part of this
// repository: only the members the generated code calls, so tests can compile and run it.
package pcore.db.collection;

import java.util.Iterator;
import java.util.List;

/**
 * A database list. Generated code reads and fills it through getDirectlyAccessWrapper, the
 * backing list itself.
 */
public class XList<E> implements Iterable<E> {
    private final List<E> list;

    XList(List<E> list) {
        this.list = list;
    }

    public int size() {
        return list.size();
    }

    @Override
    public Iterator<E> iterator() {
        return list.iterator();
    }

    public List<E> getDirectlyAccessWrapper() {
        return list;
    }
}
