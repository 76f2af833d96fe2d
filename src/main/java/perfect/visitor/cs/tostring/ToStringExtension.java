/*
 * Generates the full C# method body that formats a container or bean value as a string. Array,
 * list and set bodies share one template, a map adds key=value pairs, and a format is treated as
 * an array of its value type. Elements are formatted by the value type's getCsToString, and other
 * types keep the AllUnsupportedFunc1 behaviour.
 */
package perfect.visitor.cs.tostring;

import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TFormat;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;
import perfect.visitor.AllUnsupportedFunc1;

public class ToStringExtension extends AllUnsupportedFunc1 {
    public final static ToStringExtension Ins = new ToStringExtension();

    @Override
    public String apply(TArray t, String var) {
        StringBuilder s = new StringBuilder();
        // The result is a whole method body ending in a return statement, not an expression, so
        // callers must place it where statements are allowed.
        s.append("var _s = new StringBuilder(); _s.Append('[');\n");
        s.append("foreach(var _e in " + var + ") {\n");
        // A comma follows every element, including the last, so the ints 1 and 2 print as
        // "[1,2,]", and an empty collection prints as "[]".
        s.append("_s.Append(" + t.getValueType().getCsToString("_e") + ").Append(',');\n");
        s.append("}");
        s.append("_s.Append(']'); return _s.ToString();");
        return s.toString();
    }

    @Override
    public String apply(TList t, String var) {
        StringBuilder s = new StringBuilder();
        s.append("var _s = new StringBuilder(); _s.Append('[');\n");
        s.append("foreach(var _e in " + var + ") {\n");
        s.append("_s.Append(" + t.getValueType().getCsToString("_e") + ").Append(',');\n");
        s.append("}");
        s.append("_s.Append(']'); return _s.ToString();");
        return s.toString();
    }

    @Override
    public String apply(TSet t, String var) {
        StringBuilder s = new StringBuilder();
        s.append("var _s = new StringBuilder(); _s.Append('[');\n");
        s.append("foreach(var _e in " + var + ") {\n");
        s.append("_s.Append(" + t.getValueType().getCsToString("_e") + ").Append(',');\n");
        s.append("}");
        s.append("_s.Append(']'); return _s.ToString();");
        return s.toString();
    }

    @Override
    public String apply(TMap t, String var) {
        StringBuilder s = new StringBuilder();
        s.append("var _s = new StringBuilder(); _s.Append('[');\n");
        s.append("foreach(var _e in ").append(var).append(") {\n");
        // Each entry is written as key=value followed by a comma; the key and value are formatted
        // separately through their own types' getCsToString.
        s.append("_s.Append(").append(t.getKeyType().getCsToString("_e.Key")).append(").Append('=').Append(").append(t.getValueType().getCsToString("_e.Value")).append(").Append(',');\n");
        s.append("}");
        s.append("_s.Append(']'); return _s.ToString();");
        return s.toString();
    }

    @Override
    public String apply(TBean t, String var) {
        // Only a bean marked not-null skips the null check; otherwise a null value prints as the
        // text "null" instead of throwing.
        if (t.getBean().isNotNull()) {
            return "return " + var + ".ToString();";
        } else {
            return "return " + var + " != null ? " + var + ".ToString() : \"null\";";
        }
    }

    @Override
    public String apply(TFormat t, String var) {
        // A temporary TArray over the format's value type gives a format the same output as an
        // array.
        return apply(new TArray(t.getValueType()), var);
    }
}
