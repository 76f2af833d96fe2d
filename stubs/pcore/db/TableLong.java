// Stand-in for the target project's runtime library (pcore), which is not part of this
// repository: only the members the generated code calls, so tests can compile and run it.
package pcore.db;

/**
 * A table keyed by int or long.
 */
public abstract class TableLong<V> extends Table<Long, V> {
    protected TableLong(String name, boolean persistent) {
        super(name, persistent);
    }
}
