/*
 * Compatible writer whose collection code goes through the access wrapper; for example, variable v
 * becomes v.getDirectlyAccessWrapper().
 */
package perfect.visitor.java.marshal;

public class ExtensionMarshalCompatibleXdb extends ExtensionMarshalCompatible {
    public static final ExtensionMarshalCompatibleXdb Ins = new ExtensionMarshalCompatibleXdb();

    @Override
    protected String prepareVar(String var) {
        return var + ".getDirectlyAccessWrapper()";
    }
}
