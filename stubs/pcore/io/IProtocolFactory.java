// Stand-in for the target project's runtime library (pcore), which is not part of this
// repository: only the members the generated code calls, so tests can compile and run it.
package pcore.io;

import java.util.function.Supplier;

/**
 * Told by the generated msg.Refs which proto to create for each type id.
 */
public interface IProtocolFactory {
    void register(int typeId, Supplier<? extends Protocol> creator);
}
