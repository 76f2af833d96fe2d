/*
 * Reuses the Java ToString visitor unchanged for C# output, with its own Ins instance.
 */
package perfect.visitor.cs.tostring;

public class ToString extends perfect.visitor.java.tostring.ToString {
    public final static ToString Ins = new ToString();
}
