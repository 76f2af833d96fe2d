/*
 * Builds compatible-format read bodies for the Xdb container types. The generated code creates the
 * collection under its getXdbJavaTypeName type and fills it through getDirectlyAccessWrapper(). It
 * extends AllUnsupportedFunc1 directly, so only list, set, map and bean code is generated here;
 * arrays throw UnsupportedOperationException and format types fall to the base class. Element and
 * bean reads call the compatible methods directly, with no overridable hooks.
 */
package perfect.visitor.java.marshal;

import perfect.def.DefConfig;
import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;
import perfect.visitor.AllUnsupportedFunc1;

public class ExtensionUnmarshalCompatibleXdb extends AllUnsupportedFunc1 {
    public static final ExtensionUnmarshalCompatibleXdb Ins = new ExtensionUnmarshalCompatibleXdb();

    @Override
    public String apply(TArray t, String os) {
        // Arrays are rejected at generation time: calling this throws instead of emitting code.
        throw new UnsupportedOperationException();
    }

    @Override
    public String apply(TList t, String os) {
        var s = new StringBuilder();
        s.append("var n = Math.min(").append(os).append(".readSize(), " + os + ".size() + 1);\n");
        // The list factory gets a second argument, the value type's hasChild() flag printed as
        // true or false; maps pass the same flag, while sets get none.
        s.append(String.format("%s x = %s.newList(n, %s);\n", t.getXdbJavaTypeName(), DefConfig.collectionFactory, t.getValueType().hasChild()));
        // Elements are added through the wrapper returned by getDirectlyAccessWrapper(), yet x
        // itself is what the body returns.
        s.append("var w = x.getDirectlyAccessWrapper();\n");
        s.append("for(int i = 0 ; i < n ; i++) {\n");
        s.append("w.add(").append(t.getValueType().getJavaUnmarshalCompatible(os)).append(");\n");
        s.append("}");
        s.append("return x;");
        return s.toString();
    }

    @Override
    public String apply(TSet t, String os) {
        var s = new StringBuilder();
        s.append("var n = Math.min(").append(os).append(".readSize(), " + os + ".size() + 1);\n");
        s.append(String.format("%s x = %s.newSet(n);\n", t.getXdbJavaTypeName(), DefConfig.collectionFactory));
        s.append("var w = x.getDirectlyAccessWrapper();\n");
        s.append("for(int i = 0 ; i < n ; i++) {\n");
        s.append("w.add(").append(t.getValueType().getJavaUnmarshalCompatible(os)).append(");\n");
        s.append("}");
        s.append("return x;");
        return s.toString();
    }

    @Override
    public String apply(TMap t, String os) {
        var s = new StringBuilder();
        s.append("var n = Math.min(").append(os).append(".readSize(), " + os + ".size() + 1);\n");
        s.append(String.format("%s x = %s.newMap(n, %s);\n", t.getXdbJavaTypeName(), DefConfig.collectionFactory, t.getValueType().hasChild()));
        s.append("var w = x.getDirectlyAccessWrapper();\n");
        s.append("for(int i = 0 ; i < n ; i++) {\n");
        s.append("w.put(")
                .append(t.getKeyType().getJavaUnmarshalCompatible(os)).append(", ")
                .append(t.getValueType().getJavaUnmarshalCompatible(os)).append(");\n");
        s.append("}");
        s.append("return x;");
        return s.toString();
    }

    @Override
    public String apply(TBean t, String os) {
        var bean = t.getBean();
        var s = new StringBuilder();
        if (bean.isNotNull()) {
            // Non-null beans start from the Xdb default value rather than the Java one and are
            // read with unmarshalCompatible, with no tag.
            s.append(String.format("var x = %s; x.unmarshalCompatible(%s); return x;", t.getXdbJavaDefaultValue(), os));
            return s.toString();
        }
        // Here the tag is read with readSize. Nullable beans are declared with getJavaTypeName and
        // created from getJavaDefaultValue; 0 yields null and unknown tags throw
        // pcore.marshal.MarshalException.
        s.append("var id = ").append(os).append(".readSize();\n");
        s.append(t.getJavaTypeName()).append(" x;\n");
        s.append("switch(id) {\n");
        s.append("case 0: return null;\n");
        if (bean.isDynamic()) {
            for (var c : bean.getHierarchyChildren())
                s.append(String.format("case %d : x = %s; break;", c.getId(), new TBean(c).getJavaDefaultValue()));
            s.append(String.format("default: throw new %s(\"unknown bean id:\" + id);", "pcore.marshal.MarshalException"));
            s.append("}\n");
        } else {
            s.append("case 1: ").append("x = ").append(t.getJavaDefaultValue()).append("; break;\n");
            s.append(String.format("default: throw new %s(\"unknown bean id:\" + id);", "pcore.marshal.MarshalException"));
            s.append("}\n");
        }
        s.append("x.unmarshalCompatible(").append(os).append(");");
        s.append("return x;");
        return s.toString();
    }
}
