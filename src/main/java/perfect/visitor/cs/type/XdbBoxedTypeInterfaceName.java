package perfect.visitor.cs.type;

/**
 * Inherits all naming from XdbTypeInterfaceName and adds its own lowercase ins instance.
 */
public class XdbBoxedTypeInterfaceName extends XdbTypeInterfaceName {
    public final static XdbBoxedTypeInterfaceName ins = new XdbBoxedTypeInterfaceName();
}
