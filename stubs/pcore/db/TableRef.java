// Stand-in for the target project's runtime library (pcore), which is not part of this
// repository: only the members the generated code calls, so tests can compile and run it.
package pcore.db;

/**
 * A table keyed by a reference type (string).
 */
public abstract class TableRef<K, V> extends Table<K, V> {
    protected TableRef(String name, boolean persistent) {
        super(name, persistent);
    }
}
