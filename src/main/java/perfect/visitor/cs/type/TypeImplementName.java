/*
 * Adds nothing to TypeInterfaceName, so implementation names equal interface names and Ins refers
 * to the parent's instance.
 */
package perfect.visitor.cs.type;

public class TypeImplementName extends TypeInterfaceName {
}
