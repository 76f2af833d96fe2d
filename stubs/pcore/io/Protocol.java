// Stand-in for the target project's runtime library (pcore), which is not part of this
// repository: only the members the generated code calls, so tests can compile and run it.
package pcore.io;

import pcore.marshal.IMarshal;

/**
 * Base of every generated proto; its type id names it on the wire.
 */
public abstract class Protocol implements IMarshal {
    public abstract int getTypeId();
}
