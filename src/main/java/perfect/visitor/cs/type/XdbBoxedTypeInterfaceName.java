package perfect.visitor.cs.type;

/**
 * Inherits all naming from XdbTypeInterfaceName and adds its own Ins instance.
 */
public class XdbBoxedTypeInterfaceName extends XdbTypeInterfaceName {
    public final static XdbBoxedTypeInterfaceName Ins = new XdbBoxedTypeInterfaceName();
}
