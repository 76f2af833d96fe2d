/*
 * Unmarshal variant whose bean bodies build instances through a constructor that takes the stream,
 * instead of creating a default value and calling unmarshal; collection handling is inherited.
 */
package perfect.visitor.java.marshal;

import perfect.def.type.TBean;

public class ExtensionUnmarshalCfg extends ExtensionUnmarshal {
    public static final ExtensionUnmarshalCfg Ins = new ExtensionUnmarshalCfg();

    @Override
    public String apply(TBean t, String os) {
        var bean = t.getBean();
        if (bean.isNotNull()) {
            // Non-null beans are returned directly as a new instance constructed from os, with no
            // tag read.
            return String.format("return new %s(%s);", t.getJavaTypeName(), "os");
        }
        var s = new StringBuilder();
        s.append("var id = ").append(os).append(".readInt();\n");
        s.append(t.getJavaTypeName()).append(" x;\n");
        s.append("switch(id) {\n");
        s.append("case 0: return null;\n");
        if (bean.isDynamic())
            for (var c : bean.getHierarchyChildren())
                s.append(String.format("case %d : x = new %s(%s); break;", c.getId(), new TBean(c).getJavaTypeName(), os));
        else
            s.append("case 1: ").append("x = new ").append(t.getJavaTypeName()).append("(os); break;\n");

        s.append(String.format("default: throw new %s(\"unknown bean id:\" + id);", "pcore.marshal.MarshalException"));
        s.append("}\n");
        s.append("return x;");
        return s.toString();
    }
}
