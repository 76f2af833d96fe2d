/*
 * Builds the C# expression that resolves a value against a config manager expression (cfgMgr).
 * Arrays, lists, sets and maps call a static helper on the extension class, while a bean calls its
 * own Resolve method. Every other type keeps the behaviour inherited from AllEmptyStringFunc2.
 */
package perfect.visitor.cs.resolve;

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
     * For method name M, cfgMgr "mgr" and var "x", this gives "<extensionFullName>.M(mgr,x)",
     * passing the manager first and the value second.
     */
    private String getResolve(TType t, String cfgMgr, String var) {
        return DefConfig.extensionFullName + "." + t.getResolveMethodName() + "(" + cfgMgr + "," + var + ")";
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
        // A bean resolves itself, so no extension helper is needed and none is looked up.
        return var + ".Resolve(" + cfgMgr + ")";
    }
}
