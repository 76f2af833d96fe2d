/*
 * Generates the C# statement bodies that the Resolve helpers run for containers and beans. A
 * container emits a foreach loop only when its value type has a recursive bean child. Each element
 * is then resolved through the value type's getCsResolve, which dispatches back into Resolve.
 * Other types keep the AllUnsupportedFunc2 behaviour.
 */
package perfect.visitor.cs.resolve;

import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;
import perfect.visitor.AllUnsupportedFunc2;

public class ResolveExtension extends AllUnsupportedFunc2 {
    public final static ResolveExtension Ins = new ResolveExtension();

    @Override
    public String apply(TArray t, String cfgMgr, String v) {
        StringBuilder s = new StringBuilder();
        // When the value type has no recursive bean child, nothing is appended and an empty string
        // is returned, so no loop is generated.
        if (t.getValueType().hasRecursiveBeanChild()) {
            s.append("foreach(var _v in ").append(v).append("){\n");
            // Each element is bound to _v and resolved through getCsResolve; nested containers are
            // handled by their own extension helper.
            s.append(t.getValueType().getCsResolve(cfgMgr, "_v")).append(";\n");
            s.append("}");
        }
        return s.toString();
    }

    @Override
    public String apply(TBean t, String cfgMgr, String v) {
        StringBuilder s = new StringBuilder();
        // A bean produces a single statement that ends in a semicolon and newline, unlike the
        // container cases, which end at the closing brace.
        s.append(v).append(".Resolve(").append(cfgMgr).append(");\n");
        return s.toString();
    }

    @Override
    public String apply(TList t, String cfgMgr, String v) {
        StringBuilder s = new StringBuilder();
        if (t.getValueType().hasRecursiveBeanChild()) {
            s.append("foreach(var _v in ").append(v).append("){\n");
            s.append(t.getValueType().getCsResolve(cfgMgr, "_v")).append(";\n");
            s.append("}");
        }
        return s.toString();
    }

    @Override
    public String apply(TSet t, String cfgMgr, String v) {
        StringBuilder s = new StringBuilder();
        if (t.getValueType().hasRecursiveBeanChild()) {
            s.append("foreach(var _v in ").append(v).append("){\n");
            s.append(t.getValueType().getCsResolve(cfgMgr, "_v")).append(";\n");
            s.append("}");
        }
        return s.toString();
    }

    @Override
    public String apply(TMap t, String cfgMgr, String v) {
        StringBuilder s = new StringBuilder();
        if (t.getValueType().hasRecursiveBeanChild()) {
            s.append("foreach(var _v in ").append(v).append("){\n");
            // Iterating a C# Dictionary yields key/value pairs, so only _v.Value is resolved and
            // keys are left untouched.
            s.append(t.getValueType().getCsResolve(cfgMgr, "_v.Value")).append(";\n");
            s.append("}");
        }
        return s.toString();
    }
}
