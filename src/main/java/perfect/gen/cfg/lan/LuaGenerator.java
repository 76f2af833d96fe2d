/*
 * Produces Lua configuration scripts. It reuses Generator's fields but overrides generate() with
 * its own sequence. That sequence builds the template group, writes one script per bean, one
 * loader script per output table plus a manager script listing those tables, and then the enum and
 * constant scripts. It neither sets DefConfig.extensionFullName nor writes an extensions file.
 * Load paths, the class-creation function and the Lua module postfix are passed to every template
 * as fixed attributes.
 */
package perfect.gen.cfg.lan;

import org.stringtemplate.v4.STRawGroupDir;

import perfect.def.Const;
import perfect.def.ENUM;
import perfect.def.Types;
import perfect.gen.cfg.Config;
import perfect.gen.cfg.def.Table;
import perfect.util.DefUtils;
import perfect.util.FileUtils;
import perfect.util.Util;
import perfect.visitor.CollectDefAndComposeTypes;

public class LuaGenerator extends Generator {
    private String coreLoadDir;
    private String cfgLoadDir;
    private String createClassFunc;
    private String cfgMgrLanModule;

    public LuaGenerator() {
        templateDir = "template/cfg/lua";
        coreLoadDir = "Core.";
        cfgLoadDir = "";
        createClassFunc = "ConfigUtil.InheritClass";
        cfgMgrModule = "cfg";
        // The module name includes the Lua postfix, so generated scripts use a module that is
        // separate from the plain cfg module.
        cfgMgrLanModule = cfgMgrModule + Util.getLuaModulePostfix();

        cfgMgrName = "CfgMgr";
        fileSave = FileUtils::saveLuaClass;
    }

    @Override
    public void generate() {
        // The manager's output name nests a lower-cased folder inside the postfixed module. With
        // cfgMgrName "CfgMgr", this combines cfgMgrLanModule with the combination of "cfgmgr" and
        // "CfgMgr".
        cfgMgrFullName = DefUtils.combineName(cfgMgrLanModule, DefUtils.combineName(cfgMgrName.toLowerCase(), cfgMgrName));
        // generate() does not call super.generate(), so the templates must not expect CFGMGR,
        // PROJECT_MODULE or OCTETS_CLASS, which the base generator would otherwise supply.
        rawGroupDir = new STRawGroupDir(templateDir);
        rawGroupDir.registerModelAdaptor(java.util.Map.Entry.class, (interp, self, e, p, name) -> name.equals("key") ? e.getKey() : e.getValue());
        genBeans();
        genTables();
        for(var e : Types.getTypes(ENUM.class).values()) {
            genEnum(e);
        }
        for (var e : Types.getTypes(Const.class).values()) {
            genConst(e);
        }
    }

    /**
     * These private methods do not override the base class's private ones; the generate() defined
     * here calls these versions.
     */
    private void genBeans() {
        for (var bean : CollectDefAndComposeTypes.Ins.getBeanTypes()) {
            var st = rawGroupDir.getInstanceOf("bean");
            st.add("CORE_LOAD_ROOT", coreLoadDir);
            st.add("CFG_LOAD_ROOT", cfgLoadDir);
            st.add("CREATE_CLASS_FUNC", createClassFunc);
            // The manager name is passed as the literal "CfgMgr" rather than through cfgMgrName,
            // so changing that field does not change this attribute.
            st.add("LUA_CFG_MGR_NAME", "CfgMgr");
            st.add("CONSTRUCT_PARAM_NAME", "p");
            st.add("bean", bean);
            st.add("name", bean.getName());
            st.add("LAN_PREFIX", Util.getLuaModulePostfix());
            fileSave.save(st.render(), Config.getIns().getCodeDir(), bean.getFullName());
        }
    }

    private void genTables() {

        // Each output table gets its own script, saved under getFullNameForLuaLanRequire. After
        // the loop, a single manager script is rendered with the same table list.
        for (Table table : Table.getOutputAll()) {
            var st = rawGroupDir.getInstanceOf("config");
            st.add("CORE_LOAD_ROOT", coreLoadDir);
            st.add("CFG_LOAD_ROOT", cfgLoadDir);
            st.add("LUA_CFG_MGR_NAME", "CfgMgr");
            st.add("CREATE_CLASS_FUNC", createClassFunc);
            st.add("CONSTRUCT_PARAM_NAME", "p");
            st.add("table", table);
            st.add("LAN_PREFIX", Util.getLuaModulePostfix());
            fileSave.save(st.render(), Config.getIns().getCodeDir(), table.getFullNameForLuaLanRequire());
        }

        var st = rawGroupDir.getInstanceOf("cfgmgr");
        st.add("CFG_LOAD_ROOT", cfgLoadDir);
        st.add( "tables", Table.getOutputAll());
        st.add("LUA_CFG_MGR_NAME", "CfgMgr");
        st.add("FUNC", "function");
        st.add("LAN_PREFIX", Util.getLuaModulePostfix());

        fileSave.save(st.render(), Config.getIns().getCodeDir(), cfgMgrFullName);
    }

    private void genEnum(ENUM e) {
        var st = rawGroupDir.getInstanceOf("enum");
        // The whole ENUM object is passed alongside its name and entries; no separate module
        // attribute is given, so any module information must come from the enum object itself.
        st.add("enum", e);
        st.add("name", e.getName());
        st.add("vars", e.getValues().entrySet());
        fileSave.save(st.render(), Config.getIns().getCodeDir(), e.getFullName());
    }

    private void genConst(Const e) {
        var st = rawGroupDir.getInstanceOf("const");
        st.add("const", e);
        st.add("name", e.getName());
        st.add("vars", e.getVars());
        fileSave.save(st.render(), Config.getIns().getCodeDir(), e.getFullName());
    }
}
