/*
 * Adds nothing to TypeInterfaceName, so it produces the same names and its static Ins refers to
 * the parent's instance.
 */
package perfect.visitor.cs.type;

public class BoxedTypeInterfaceName extends TypeInterfaceName {
}
