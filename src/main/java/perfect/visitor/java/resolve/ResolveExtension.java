/*
 * Generates the body statements of the per-type resolve helpers. For arrays, lists, sets and maps
 * it emits a for-each loop that resolves each element through the value type's own resolve text,
 * and emits an empty string when the value type has no recursive bean child, leaving the body
 * empty. Beans get a direct resolve call; other types keep the parent's behavior.
 */
package perfect.visitor.java.resolve;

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
        // Example: v "arr" gives "for(var _v : arr){\n<element resolve>;\n}" with no newline after
        // the closing brace.
        if (t.getValueType().hasRecursiveBeanChild()) {
            s.append("for(var _v : ").append(v).append("){\n");
            s.append(t.getValueType().getJavaResolve(cfgMgr, "_v")).append(";\n");
            s.append("}");
        }
        return s.toString();
    }

    @Override
    public String apply(TBean t, String cfgMgr, String v) {
        StringBuilder s = new StringBuilder();
        s.append(v).append(".resolve(").append(cfgMgr).append(");\n");
        return s.toString();
    }

    @Override
    public String apply(TList t, String cfgMgr, String v) {
        StringBuilder s = new StringBuilder();
        if (t.getValueType().hasRecursiveBeanChild()) {
            s.append("for(var _v : ").append(v).append("){\n");
            s.append(t.getValueType().getJavaResolve(cfgMgr, "_v")).append(";\n");
            s.append("}");
        }
        return s.toString();
    }

    @Override
    public String apply(TSet t, String cfgMgr, String v) {
        StringBuilder s = new StringBuilder();
        if (t.getValueType().hasRecursiveBeanChild()) {
            s.append("for(var _v : ").append(v).append("){\n");
            s.append(t.getValueType().getJavaResolve(cfgMgr, "_v")).append(";\n");
            s.append("}");
        }
        return s.toString();
    }

    @Override
    public String apply(TMap t, String cfgMgr, String v) {
        StringBuilder s = new StringBuilder();
        if (t.getValueType().hasRecursiveBeanChild()) {
            // Only map values are resolved; keys are left as they are, and each entry's value is
            // reached through _v.getValue().
            s.append("for(var _v : ").append(v).append(".entrySet()){\n");
            s.append(t.getValueType().getJavaResolve(cfgMgr, "_v.getValue()")).append(";\n");
            s.append("}");
        }
        return s.toString();
    }

}
