/*
 * Changes only how beans are read, reusing ExtensionUnmarshal's container bodies. Instead of
 * creating a default instance and filling it, each bean is built by a constructor that receives
 * the stream, keeping the same 0 for null, 1 or child-id switch and MarshalException default.
 */
package perfect.visitor.cs.marshal;

import perfect.def.BaseBean;
import perfect.def.type.TBean;

public class ExtensionUnmarshalCfg extends ExtensionUnmarshal {
    public static final ExtensionUnmarshalCfg Ins = new ExtensionUnmarshalCfg();

    @Override
    public String apply(TBean t, String os) {
        BaseBean<?, ?> bean = t.getBean();

        // A not-null bean has no id header, so it is constructed directly from the stream.
        if (bean.isNotNull())
            return String.format("return new %s(%s);", t.getCsTypeName(), "os");

        StringBuilder s = new StringBuilder();
        s.append("var id = ").append(os).append(".ReadInt();\n");
        s.append(t.getCsTypeName()).append(" x;\n");
        s.append("switch(id) {\n");
        s.append("case 0: return null;\n");

        if (bean.isDynamic()) {
            // Each hierarchy child becomes its own case that constructs that child type, so the
            // declared type of x only needs to be the common parent.
            for (BaseBean<?, ?> c : bean.getHierarchyChildren()) {
                s.append(String.format("case %d : x = new %s(%s); break;",
                        c.getId(), new TBean(c).getCsTypeName(), os));
            }
        } else {
            s.append("case 1: ").append("x = new ").append(t.getCsTypeName()).append("(os); break;\n");
        }

        s.append(String.format("default: throw new %s(\"unknown bean id:\" + id);",
                "Perfect.Marshal.MarshalException"));
        s.append("}\n");

        s.append("return x;");
        return s.toString();
    }
}
