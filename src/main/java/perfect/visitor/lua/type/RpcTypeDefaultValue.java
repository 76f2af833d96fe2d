/*
 * Adjusts the Lua default values for RPC-generated code, keeping the inherited defaults except for
 * beans and byte arrays.
 */
package perfect.visitor.lua.type;

import perfect.def.BaseBean;
import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TByte;

public class RpcTypeDefaultValue extends TypeDefaultValue {
    public static RpcTypeDefaultValue Ins = new RpcTypeDefaultValue();

    @Override
    public String apply(TBean x) {
        BaseBean<?, ?> bean = x.getBean();
        // A dynamic bean starts as nil because its concrete subtype is only known from the id read
        // during unmarshalling. Any other bean loads its Lua module by full name and constructs a
        // new instance.
        return bean.isDynamic()? "nil" : "require (\"" + bean.getFullNameForLua() + "\"):new()";
    }

    @Override
    public String apply(TArray x) {
        // Byte arrays start as an empty string rather than a table, since RpcUnmarshal reads them
        // in one UnmarshalBytes call instead of inserting elements.
        if (x.getValueType().getClass() == TByte.class) {
            return "\"\"";
        }
        return "{}";
    }
}
