package perfect.util;

import perfect.def.BaseBean;
import perfect.gen.cfg.Config;

public class Util {

    /**
     * "" without -n, else "_" plus the natural language: the cfg Lua tables and CfgMgr go under
     * cfg_<lan>.
     */
    public static String getLuaModulePostfix() {
        return Config.getIns().isSetNaturalLan() ? "_" + Config.getIns().getNaturalLan() : "";
    }

    /**
     * Appends the Lua expression that builds bean from the raw config table var, and a newline.
     */
    public static void appendNewBeanString(StringBuilder s, BaseBean<?, ?> bean, String var) {
        s.append("require(\"").append(bean.getFullNameForLua()).append("\").new(").append(var).append(")\n");
    }
}
