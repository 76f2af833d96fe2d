/*
 * Builds, as Java source text, method bodies that read container and bean values back from the
 * stream named by os and end with return x. Collections read a count and create the target, either
 * an array sized n or a list, set or map from the factory class named by
 * DefConfig.collectionFactory. They then read n elements through getUnmarshal. Beans read a tag
 * and pick the concrete instance before calling getBeanUnmarshal; the element reader and the bean
 * call are the hooks subclasses replace.
 */
package perfect.visitor.java.marshal;

import perfect.def.DefConfig;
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
     * Returns an expression, not a statement, because it is placed inside x[i] = ..., x.add(...)
     * or x.put(...).
     */
    protected String getUnmarshal(TType type, String os) {
        return type.getJavaUnmarshal(os);
    }

    protected String getBeanUnmarshal(String var, String os) {
        return String.format("%s.unmarshal(%s);", var, os);
    }

    @Override
    public String apply(TArray t, String os) {
        var s = new StringBuilder();
        // The element count read from the stream is capped at os.size() + 1 before use, so the
        // array or collection allocated with n is bounded by that value rather than by the raw
        // count.
        s.append("var n = Math.min(").append(os).append(".readSize(), os.size() + 1);\n");
        // Turns the declared array type into an allocation by replacing its first [] with [n]; for
        // int[][] this gives new int[n][].
        s.append("var x = new ").append(t.getJavaTypeName().replaceFirst("\\[]", "[n]")).append(";\n");
        s.append("for(int i = 0 ; i < n ; i++) {\n");
        s.append("x[i] = ").append(getUnmarshal(t.getValueType(), os)).append(";\n");
        s.append("}");
        s.append("return x;");
        return s.toString();
    }

    @Override
    public String apply(TList t, String os) {
        var s = new StringBuilder();
        s.append("var n = Math.min(").append(os).append(".readSize(), os.size() + 1);\n");
        s.append(String.format("%s x = %s.newList(n);\n", t.getJavaTypeName(), DefConfig.collectionFactory));
        s.append("for(int i = 0 ; i < n ; i++) {\n");
        s.append("x.add(").append(getUnmarshal(t.getValueType(), os)).append(");\n");
        s.append("}");
        s.append("return x;");
        return s.toString();
    }

    @Override
    public String apply(TSet t, String os) {
        var s = new StringBuilder();
        s.append("var n = Math.min(").append(os).append(".readSize(), os.size() + 1);\n");
        s.append(String.format("%s x = %s.newSet(n);\n", t.getJavaTypeName(), DefConfig.collectionFactory));
        s.append("for(int i = 0 ; i < n ; i++) {\n");
        s.append("x.add(").append(getUnmarshal(t.getValueType(), os)).append(");\n");
        s.append("}");
        s.append("return x;");
        return s.toString();
    }

    @Override
    public String apply(TMap t, String os) {
        var s = new StringBuilder();
        s.append("var n = Math.min(").append(os).append(".readSize(), os.size() + 1);\n");
        s.append(String.format("%s x = %s.newMap(n);\n", t.getJavaTypeName(), DefConfig.collectionFactory));
        s.append("for(int i = 0 ; i < n ; i++) {\n");
        // The key is read before the value on each pass, matching the key-then-value order the
        // writer emits.
        s.append("x.put(").append(getUnmarshal(t.getKeyType(), os)).append(", ")
                .append(getUnmarshal(t.getValueType(), os)).append(");\n");
        s.append("}");
        s.append("return x;");
        return s.toString();
    }

    @Override
    public String apply(TFormat t, String os) {
        var s = new StringBuilder();
        s.append("var n = Math.min(").append(os).append(".readSize(), os.size() + 1);\n");
        s.append("var x = new ").append(t.getJavaTypeName().replaceFirst("\\[]", "[n]")).append(";\n");
        s.append("for(int i = 0 ; i < n ; i++) {\n");
        s.append("x[i] = ").append(getUnmarshal(t.getValueType(), os)).append(";\n");
        s.append("}");
        s.append("return x;");
        return s.toString();
    }

    @Override
    public String apply(TBean t, String os) {
        var bean = t.getBean();
        var s = new StringBuilder();
        // Non-null beans carry no tag: the body builds the default value and fills it in place.
        if (bean.isNotNull()) {
            return String.format("var x = %s; %s return x;",
                    t.getJavaDefaultValue(),
                    getBeanUnmarshal("x", os));
        }
        s.append("var id = ").append(os).append(".readInt();\n");
        s.append(t.getJavaTypeName()).append(" x;\n");
        s.append("switch(id) {\n");
        // Tag 0 means null. Dynamic beans map each hierarchy child's id to a fresh default
        // instance of that child, and fixed beans accept only tag 1. Any other tag throws
        // pcore.marshal.MarshalException.
        s.append("case 0: return null;\n");
        if (bean.isDynamic())
            for (var c : bean.getHierarchyChildren())
                s.append(String.format("case %d : x = %s; break;", c.getId(), new TBean(c).getJavaDefaultValue()));
        else
            s.append("case 1: ").append("x = ").append(t.getJavaDefaultValue()).append("; break;\n");

        s.append(String.format("default: throw new %s(\"unknown bean id:\" + id);", "pcore.marshal.MarshalException"));
        s.append("}\n");
        s.append(getBeanUnmarshal("x", os));
        s.append("return x;");
        return s.toString();
    }
}
