/*
 * Generates the statement bodies of per-type toString helpers. Arrays, lists, sets and maps loop
 * over their elements into a local StringBuilder, formatting each element with its own type's
 * toString expression, and return the bracketed text; formats reuse the array path and beans
 * delegate to the bean's toString. Other types keep the parent's behavior.
 */
package perfect.visitor.java.tostring;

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
        // A comma follows every element, so elements a and b render as "[a,b,]" and an empty
        // collection as "[]".
        s.append("StringBuilder _s = new StringBuilder(); _s.append('[');\n");
        // The generated names _s and _e are fixed, so the variable passed in must not use either
        // name.
        s.append("for(var _e : ").append(var).append(") {\n");
        s.append("_s.append(").append(t.getValueType().getJavaToString("_e")).append(").append(',');\n");
        s.append("}");
        s.append("_s.append(']'); return _s.toString();");

        return s.toString();
    }

    @Override
    public String apply(TList t, String var) {
        StringBuilder s = new StringBuilder();
        s.append("StringBuilder _s = new StringBuilder(); _s.append('[');\n");
        s.append("for(var _e : ").append(var).append(") {\n");
        s.append("_s.append(").append(t.getValueType().getJavaToString("_e")).append(").append(',');\n");
        s.append("}");
        s.append("_s.append(']'); return _s.toString();");

        return s.toString();
    }

    @Override
    public String apply(TSet t, String var) {
        StringBuilder s = new StringBuilder();
        s.append("StringBuilder _s = new StringBuilder(); _s.append('[');\n");
        s.append("for(var _e : ").append(var).append(") {\n");
        s.append("_s.append(").append(t.getValueType().getJavaToString("_e")).append(").append(',');\n");
        s.append("}");
        s.append("_s.append(']'); return _s.toString();");

        return s.toString();
    }

    @Override
    public String apply(TMap t, String var) {
        StringBuilder s = new StringBuilder();
        s.append("StringBuilder _s = new StringBuilder(); _s.append('[');\n");
        s.append("for(var _e : ").append(var).append(".entrySet()) {\n");
        // Each entry renders as key=value plus a comma, e.g. "[a=1,b=2,]", with keys and values
        // formatted by their own types.
        s.append("_s.append(").append(t.getKeyType().getJavaToString("_e.getKey()")).append(").append('=').append(")
                .append(t.getValueType().getJavaToString("_e.getValue()")).append(").append(',');\n");
        s.append("}");
        s.append("_s.append(']'); return _s.toString();");

        return s.toString();
    }

    @Override
    public String apply(TBean t, String var) {
        // Beans marked not-null call toString directly; otherwise the generated code yields the
        // text "null" for a null reference instead of throwing.
        if (t.getBean().isNotNull()) {
            return "return " + var + ".toString();";
        } else {
            return "return " + var + " != null ? " + var + ".toString() : \"null\";";
        }
    }

    @Override
    public String apply(TFormat t, String var) {
        // Wrapping the value type in a TArray makes a format's text match an array of the same
        // elements.
        return apply(new TArray(t.getValueType()), var);
    }
}
