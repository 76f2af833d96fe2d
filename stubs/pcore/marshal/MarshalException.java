// Stand-in for the target project's runtime library (pcore), which is not part of this
// repository: only the members the generated code calls, so tests can compile and run it.
package pcore.marshal;

public class MarshalException extends RuntimeException {
    public MarshalException(String message) {
        super(message);
    }
}
