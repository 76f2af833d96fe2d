/*
 * Builds the Java expression text that resolves a container or bean value against a config manager
 * in generated code. Arrays, lists, sets and maps become a call to a helper on the configured
 * extension class, named by the type; beans call resolve on the value itself. Other types keep the
 * parent's behavior.
 */
package perfect.visitor.java.resolve;

import perfect.def.DefConfig;
import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;
import perfect.def.type.TType;
import perfect.visitor.AllEmptyStringFunc2;

public class Resolve extends AllEmptyStringFunc2 {

    public final static Resolve Ins = new Resolve();

    /**
     * Example: cfgMgr "mgr" and var "x" yield "<extension>.<method>(mgr,x)" with no spaces, the
     * method name coming from the type itself.
     */
    private String getResolve(TType t, String cfgMgr, String var) {
        return DefConfig.extensionFullName + '.' + t.getResolveMethodName() + "(" + cfgMgr + ',' + var + ")";
    }

    @Override
    public String apply(TArray t, String cfgMgr, String var) {
        return getResolve(t, cfgMgr, var);
    }

    @Override
    public String apply(TList t, String cfgMgr, String var) {
        return getResolve(t, cfgMgr, var);
    }

    @Override
    public String apply(TSet t, String cfgMgr, String var) {
        return getResolve(t, cfgMgr, var);
    }

    @Override
    public String apply(TMap t, String cfgMgr, String var) {
        return getResolve(t, cfgMgr, var);
    }

    @Override
    public String apply(TBean t, String cfgMgr, String var) {
        return var + ".resolve(" + cfgMgr + ")";
    }
}
