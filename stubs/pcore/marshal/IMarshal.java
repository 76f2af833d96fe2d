// Stand-in for the target project's runtime library (pcore), which is not part of this
// repository: only the members the generated code calls, so tests can compile and run it.
package pcore.marshal;

/**
 * Implemented by every generated rpc bean and proto: the plain and the compatible encoding.
 */
public interface IMarshal {
    void marshal(Octets os);

    void unmarshal(Octets os);

    void marshalCompatible(Octets os);

    void unmarshalCompatible(Octets os);
}
