/*
 * Behaves exactly as ExtensionMarshalCompatible and only supplies its own Ins instance.
 */
package perfect.visitor.cs.marshal;

public class ExtensionMarshalCompatibleXdb extends ExtensionMarshalCompatible {
    public static final ExtensionMarshalCompatibleXdb Ins = new ExtensionMarshalCompatibleXdb();
}
