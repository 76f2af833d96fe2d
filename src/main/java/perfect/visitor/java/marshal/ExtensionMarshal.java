/*
 * Builds, as Java source text, method bodies that write container and bean values to the stream
 * named by os. Each collection case writes the element count with writeSize and then loops over
 * the elements, taking each element's write statement from getMarshal. The bean case may write a
 * presence or type tag before delegating to getBeanMarshal. Subclasses change the element writer,
 * the bean call and how the collection variable is reached, through the three protected hooks.
 */
package perfect.visitor.java.marshal;

import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TFormat;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;
import perfect.def.type.TType;
import perfect.visitor.AllUnsupportedFunc2;

public class ExtensionMarshal extends AllUnsupportedFunc2 {
    /**
     * Shared instance; the class keeps no fields, so one instance serves every caller.
     */
    public static final ExtensionMarshal Ins = new ExtensionMarshal();

    /**
     * The element write comes from the type itself as a bare statement; each caller here appends
     * the semicolon and newline.
     */
    protected String getMarshal(TType type, String var, String os) {
        return type.getJavaMarshal(var, os);
    }

    protected String getBeanMarshal(String var, String os) {
        return String.format("%s.marshal(%s);", var, os);
    }

    /**
     * Hook that turns the variable name into the expression used for the size or the iteration;
     * here it returns the name unchanged.
     */
    protected String prepareVar(String var) {
        return var;
    }

    @Override
    public String apply(TArray t, String var, String os) {
        StringBuilder s = new StringBuilder();
        s.append(os).append(".writeSize(").append(prepareVar(var)).append(".length);\n");
        s.append("for(var _e : ").append(var).append(") {\n");
        s.append(getMarshal(t.getValueType(), "_e", os)).append(";\n");
        s.append("}");
        return s.toString();
    }

    @Override
    public String apply(TList t, String var, String os) {
        StringBuilder s = new StringBuilder();
        s.append(os).append(".writeSize(").append(var).append(".size());\n");
        s.append("for(var _e : ").append(prepareVar(var)).append(") {\n");
        s.append(getMarshal(t.getValueType(), "_e", os)).append(";\n");
        s.append("}");
        return s.toString();
    }

    @Override
    public String apply(TSet t, String var, String os) {
        StringBuilder s = new StringBuilder();
        s.append(os).append(".writeSize(").append(var).append(".size());\n");
        s.append("for(var _e : ").append(prepareVar(var)).append(") {\n");
        s.append(getMarshal(t.getValueType(), "_e", os)).append(";\n");
        s.append("}");
        return s.toString();
    }

    @Override
    public String apply(TFormat t, String var, String os) {
        StringBuilder s = new StringBuilder();
        s.append(os).append(".writeSize(").append(prepareVar(var)).append(".length);\n");
        s.append("for(var _e : ").append(var).append(") {\n");
        s.append(getMarshal(t.getValueType(), "_e", os)).append(";\n");
        s.append("}");
        return s.toString();
    }

    @Override
    public String apply(TMap t, String var, String os) {
        StringBuilder s = new StringBuilder();
        s.append(os).append(".writeSize(").append(var).append(".size());\n");
        // Maps write the entry count once, then each key's write followed by its value's, so a
        // reader has to read them in that same alternating order.
        s.append("for(var _e : ").append(prepareVar(var)).append(".entrySet()) {\n");
        s.append(getMarshal(t.getKeyType(), "_e.getKey()", os)).append(";\n");
        s.append(getMarshal(t.getValueType(), "_e.getValue()", os)).append(";\n");
        s.append("}");
        return s.toString();
    }

    @Override
    public String apply(TBean t, String var, String os) {
        var bean = t.getBean();
        var s = new StringBuilder();
        // Nullable beans get a guard: when var is null, the generated method writes 0 and returns
        // before any bean data.
        if (!bean.isNotNull()) {
            s.append("if(").append(var).append(" == null) { ").append(os).append(".writeSize(0); return; }");
        }
        // The tag after the guard is the runtime type id for dynamic beans, or 1 for a nullable
        // fixed-type bean; a non-null fixed-type bean gets no tag. Example: nullable fixed bean v
        // on stream os yields if(v == null) { os.writeSize(0); return; }os.writeSize(1); then
        // v.marshal(os);.
        if (bean.isDynamic()) {
            s.append(os).append(".writeSize(").append(var).append(".getTypeId());\n");
        } else if (!bean.isNotNull()) {
            s.append(os).append(".writeSize(1);\n");
        }
        s.append(getBeanMarshal(var, os));
        return s.toString();
    }
}
