/*
 * Generates C# source that writes a container or bean variable, named by var, to an output stream
 * named by os. Each container emits a size prefix and then a foreach loop, and getMarshal produces
 * the text for each element. The bean path writes an optional null or type-id header and then
 * calls getBeanMarshal. Subclasses override only these two hooks to reuse the same loop and header
 * layout for other encodings.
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
import perfect.visitor.AllUnsupportedFunc2;

public class ExtensionMarshal extends AllUnsupportedFunc2 {
    public static final ExtensionMarshal Ins = new ExtensionMarshal();

    /**
     * Hook for per-element text; the base encoding uses the type's own getCsMarshal.
     */
    protected String getMarshal(TType type, String var, String os) {
        return type.getCsMarshal(var, os);
    }

    protected String getBeanMarshal(String var, String os) {
        return String.format("%s.Marshal(%s);", var, os);
    }

    @Override
    public String apply(TArray t, String var, String os) {
        StringBuilder s = new StringBuilder();
        // Arrays use Length for the size prefix while lists, sets and maps use Count, matching the
        // C# property each collection exposes.
        s.append(os).append(".WriteSize(").append(var).append(".Length);\n");
        s.append("foreach(var _e in ").append(var).append(") {\n");
        // The element variable is always _e, so nested containers rely on the element's own
        // marshal text using the name passed in.
        s.append(getMarshal(t.getValueType(), "_e", os)).append(";\n");
        s.append("}");
        return s.toString();
    }

    @Override
    public String apply(TList t, String var, String os) {
        StringBuilder s = new StringBuilder();
        s.append(os).append(".WriteSize(").append(var).append(".Count);\n");
        s.append("foreach(var _e in ").append(var).append(") {\n");
        s.append(getMarshal(t.getValueType(), "_e", os)).append(";\n");
        s.append("}");
        return s.toString();
    }

    @Override
    public String apply(TFormat t, String var, String os) {
        StringBuilder s = new StringBuilder();
        s.append(os).append(".WriteSize(").append(var).append(".Length);\n");
        s.append("foreach(var _e in ").append(var).append(") {\n");
        s.append(getMarshal(t.getValueType(), "_e", os)).append(";\n");
        s.append("}");
        return s.toString();
    }

    @Override
    public String apply(TSet t, String var, String os) {
        StringBuilder s = new StringBuilder();
        s.append(os).append(".WriteSize(").append(var).append(".Count);\n");
        s.append("foreach(var _e in ").append(var).append(") {\n");
        s.append(getMarshal(t.getValueType(), "_e", os)).append(";\n");
        s.append("}");
        return s.toString();
    }

    @Override
    public String apply(TMap t, String var, String os) {
        StringBuilder s = new StringBuilder();
        s.append(os).append(".WriteSize(").append(var).append(".Count);\n");
        s.append("foreach(var _e in ").append(var).append(") {\n");
        // The key is written before the value; ExtensionUnmarshal reads the key first, so the two
        // orders must stay the same.
        s.append(getMarshal(t.getKeyType(), "_e.Key", os)).append(";\n");
        s.append(getMarshal(t.getValueType(), "_e.Value", os)).append(";\n");
        s.append("}");
        return s.toString();
    }

    @Override
    public String apply(TBean t, String var, String os) {
        BaseBean<?, ?> bean = t.getBean();

        StringBuilder s = new StringBuilder();

        // A nullable bean that is null writes size 0 and returns, so this snippet assumes it forms
        // a method body.
        if (!bean.isNotNull()) {
            s.append("if(").append(var).append(" == null) { ").append(os).append(".WriteSize(")
                    .append(0).append("); return; }");
        }

        // Dynamic beans write their runtime type id as the header, and non-dynamic nullable beans
        // write 1. Not-null non-dynamic beans write no header at all. For example, a nullable
        // non-dynamic v with stream o yields "if(v == null) { o.WriteSize(0); return;
        // }o.WriteSize(1);\nv.Marshal(o);", which matches the 0 and 1 cases the unmarshal switch
        // reads.
        if (bean.isDynamic()) {
            s.append(os).append(".WriteSize(").append(var).append(".GetTypeId());\n");
        } else if (!bean.isNotNull()) {
            s.append(os).append(".WriteSize(").append(1).append(");\n");
        }

        s.append(getBeanMarshal(var, os));

        return s.toString();
    }
}
