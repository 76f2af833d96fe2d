/*
 * Generates C# method bodies that read a container or bean from a stream named by os and return
 * it. Containers read a count and then loop, with getUnmarshal producing each element's read
 * expression. Beans read a header that selects null or a concrete instance, which getBeanUnmarshal
 * then fills. Subclasses override these hooks, or the bean method, to reuse the same structure for
 * other encodings. The layouts mirror ExtensionMarshal's output.
 */
package perfect.visitor.cs.marshal;

import perfect.def.BaseBean;
import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TFormat;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;
import perfect.def.type.TType;
import perfect.visitor.AllUnsupportedFunc1;

public class ExtensionUnmarshal extends AllUnsupportedFunc1 {
    public static final ExtensionUnmarshal Ins = new ExtensionUnmarshal();

    /**
     * Hook returning an expression that reads one value of the given type; the base uses
     * getCsUnmarshal.
     */
    protected String getUnmarshal(TType type, String os) {
        return type.getCsUnmarshal(os);
    }

    /**
     * Fills an existing bean instance in place; the base calls RpcUnmarshal on it.
     */
    protected String getBeanUnmarshal(String var, String os) {
        return String.format("%s.RpcUnmarshal(%s);", var, os);
    }

    protected String prepareVar(String var) {
        return var;
    }

    @Override
    public String apply(TArray t, String os) {
        StringBuilder s = new StringBuilder();
        // The count read from the stream is capped at os.Size + 1, so the allocation below is
        // bounded by the stream's Size rather than the raw count. For example, a count of 1000000
        // with Size 10 gives n = 11.
        s.append("var n = System.Math.Min(").append(os).append(".ReadSize(), os.Size + 1);\n");
        // Only the first "[]" in the C# type name becomes "[n]". For example, "int[]" becomes
        // "int[n]" and "int[][]" becomes "int[n][]", which allocates the outer dimension of a
        // jagged array.
        s.append("var x = new ").append(t.getCsTypeName().replaceFirst("\\[]", "[n]")).append(";\n");
        s.append("for(int i = 0 ; i < n ; i++) {\n");
        s.append("x[i] = ").append(getUnmarshal(t.getValueType(), os)).append(";\n");
        s.append("}");
        s.append("return x;");
        return s.toString();
    }

    @Override
    public String apply(TList t, String os) {
        StringBuilder s = new StringBuilder();
        s.append("var n = System.Math.Min(").append(os).append(".ReadSize(), os.Size + 1);\n");
        // The list is pre-sized to n, so adding n elements needs no regrowth.
        s.append(String.format("var x = new %s(n);\n", t.getCsTypeName()));
        s.append("for(int i = 0 ; i < n ; i++) {\n");
        s.append("x.Add(").append(getUnmarshal(t.getValueType(), os)).append(");\n");
        s.append("}");
        s.append("return x;");
        return s.toString();
    }

    @Override
    public String apply(TSet t, String os) {
        StringBuilder s = new StringBuilder();
        s.append("var n = System.Math.Min(").append(os).append(".ReadSize(), os.Size + 1);\n");
        s.append(String.format("var x = new %s();\n", t.getCsTypeName()));
        s.append("for(int i = 0 ; i < n ; i++) {\n");
        s.append("x.Add(").append(getUnmarshal(t.getValueType(), os)).append(");\n");
        s.append("}");
        s.append("return x;");
        return s.toString();
    }

    @Override
    public String apply(TFormat t, String os) {
        StringBuilder s = new StringBuilder();
        s.append("var n = System.Math.Min(").append(os).append(".ReadSize(), os.Size + 1);\n");
        s.append("var x = new ").append(t.getCsTypeName().replaceFirst("\\[]", "[n]")).append(";\n");
        s.append("for(int i = 0 ; i < n ; i++) {\n");
        s.append("x[i] = ").append(getUnmarshal(t.getValueType(), os)).append(";\n");
        s.append("}");
        s.append("return x;");
        return s.toString();
    }

    @Override
    public String apply(TMap t, String os) {
        StringBuilder s = new StringBuilder();
        s.append("var n = System.Math.Min(").append(os).append(".ReadSize(), os.Size + 1);\n");
        // The map's initial capacity is n * 7 / 5 in integer math, leaving headroom above the
        // entry count; for example, n = 10 gives 14 and n = 3 gives 4.
        s.append(String.format("var x = new %s(n * 7 / 5);\n", t.getCsTypeName()));
        s.append("for(int i = 0 ; i < n ; i++) {\n");
        // The key expression is emitted before the value, matching the write order, so each
        // entry's key is read first.
        s.append("x.Add(").append(getUnmarshal(t.getKeyType(), os)).append(", ")
                .append(getUnmarshal(t.getValueType(), os)).append(");\n");
        s.append("}");
        s.append("return x;");
        return s.toString();
    }

    @Override
    public String apply(TBean t, String os) {
        BaseBean<?, ?> bean = t.getBean();

        StringBuilder s = new StringBuilder();

        // A not-null bean has no header on the wire, so the body creates the default instance and
        // unmarshals straight into it.
        if (bean.isNotNull())
            return String.format("var x = %s; %s return x;", t.getCsDefaultValue(), getBeanUnmarshal("x", os));

        // The id selects the instance: 0 returns null, and 1 picks the bean itself for non-dynamic
        // beans. Dynamic beans instead get one case per hierarchy child id. Any other id throws
        // MarshalException, so every path reaching the code after the switch has assigned x.
        s.append("var id = ").append(os).append(".ReadInt();\n");
        s.append(t.getCsTypeName()).append(" x;\n");
        s.append("switch(id) {\n");
        s.append("case 0: return null;\n");

        if (bean.isDynamic()) {
            for (BaseBean<?, ?> c : bean.getHierarchyChildren()) {
                s.append(String.format("case %d : x = %s; break;\n",
                        c.getId(), new TBean(c).getCsDefaultValue()));
            }
        } else {
            s.append("case 1:").append("x = ").append(t.getCsDefaultValue()).append("; break;\n");
        }

        s.append(String.format("default: throw new %s(\"unknown bean id:\" + id);",
                "Perfect.Marshal.MarshalException"));
        s.append("}\n");

        // Reading happens after the switch, once x holds the chosen concrete instance, so a
        // dynamic child is filled through its own type.
        s.append(getBeanUnmarshal("x", os));
        s.append("return x;");
        return s.toString();
    }
}
