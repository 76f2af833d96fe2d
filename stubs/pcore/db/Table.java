// Stand-in for the target project's runtime library (pcore), which is not part of this
// repository: only the members the generated code calls, so tests can compile and run it.
package pcore.db;

/**
 * A database table of values V under keys K; the generated subclass names the table, tells
 * whether it is saved, and creates new values.
 */
public abstract class Table<K, V> {
    private final String name;
    private final boolean persistent;

    protected Table(String name, boolean persistent) {
        this.name = name;
        this.persistent = persistent;
    }

    public abstract V newValue();
}
