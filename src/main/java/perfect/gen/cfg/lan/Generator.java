/*
 * Renders configuration source code from a language-specific StringTemplate directory into the
 * configured code directory. Subclasses fill in the protected settings (template directory, octets
 * class, modules, names and file saver) in their constructors, and generate() then uses them.
 * generate() derives the full extension and manager names, builds the template group and renders,
 * in order: one file per bean, the table manager, the extensions class, then every enum and every
 * constant. Each output goes through fileSave under a module-qualified name.
 */
package perfect.gen.cfg.lan;

import java.util.ArrayList;

import org.stringtemplate.v4.STRawGroupDir;

import perfect.def.Const;
import perfect.def.DefConfig;
import perfect.def.ENUM;
import perfect.def.Types;
import perfect.gen.cfg.Config;
import perfect.gen.cfg.def.Table;
import perfect.util.DefUtils;
import perfect.util.IFileSave;
import perfect.visitor.CollectDefAndComposeTypes;

public class Generator {
    protected String templateDir;
    protected String octetsClass;
    protected String projectModule;
    protected String extensionModule;
    protected String extensionName;
    protected String cfgMgrModule;
    protected String cfgMgrName;
    protected String cfgMgrFullName;
    protected IFileSave fileSave;

    protected STRawGroupDir rawGroupDir;

    /**
     * Precondition: templateDir, fileSave and the module and name fields must already be set. A
     * subclass that leaves projectModule unset passes null as PROJECT_MODULE.
     */
    public void generate() {
        DefConfig.extensionFullName = DefUtils.combineName(extensionModule, extensionName);
        // cfgMgrFullName is computed here, before genBeans and genExtensions run, because both of
        // them pass it to their templates as CFGMGR.
        cfgMgrFullName = DefUtils.combineName(cfgMgrModule, cfgMgrName);

        rawGroupDir = new STRawGroupDir(templateDir);
        // In templates, entry.key returns the key and any other property returns the value; this
        // is how the enum templates read their name and value pairs.
        rawGroupDir.registerModelAdaptor(java.util.Map.Entry.class, (interp, self, e, p, name) -> name.equals("key") ? e.getKey() : e.getValue());
        genBeans();
        genTables();
        genExtensions();
        for(var e : Types.getTypes(ENUM.class).values()) {
            genEnum(e);
        }
        for (var e : Types.getTypes(Const.class).values()) {
            genConst(e);
        }
    }

    private void genExtensions() {
        var st = rawGroupDir.getInstanceOf("extensions");
        st.add("module", extensionModule);
        st.add("name", extensionName);
        st.add("PROJECT_MODULE", projectModule);
        st.add("OCTETS_CLASS", octetsClass);
        st.add("CFGMGR", cfgMgrFullName);
        // The values are copied into an ArrayList so the template gets a list rather than a live
        // collection view.
        st.add("types", new ArrayList<>(CollectDefAndComposeTypes.Ins.getTypes().values()));
        fileSave.save(st.render(), Config.getIns().getCodeDir(), DefUtils.combineName(extensionModule, extensionName));
    }

    private void genBeans() {
        for (var bean : CollectDefAndComposeTypes.Ins.getBeanTypes()) {
            var st = rawGroupDir.getInstanceOf("bean");
            st.add("OCTETS_CLASS", octetsClass);
            st.add("PROJECT_MODULE", projectModule);
            st.add("name", bean.getName());
            st.add("bean", bean);
            st.add("CFGMGR", cfgMgrFullName);
            fileSave.save(st.render(), Config.getIns().getCodeDir(), bean.getFullName());
        }
    }

    private void genTables() {
        var st = rawGroupDir.getInstanceOf("cfgmgr");
        st.add("name", cfgMgrName);
        st.add("module", cfgMgrModule);
        st.add("PROJECT_MODULE", projectModule);
        st.add("OCTETS_CLASS", octetsClass);
        // Only the tables returned by getOutputAll are listed in the generated manager.
        st.add("tables", Table.getOutputAll());
        fileSave.save(st.render(), Config.getIns().getCodeDir(), cfgMgrFullName);
    }

    private void genEnum(ENUM e) {
        var st = rawGroupDir.getInstanceOf("enum");
        st.add("name", e.getName());
        st.add("module", e.getModule());
        st.add("vars", e.getValues().entrySet());
        fileSave.save(st.render(), Config.getIns().getCodeDir(), e.getFullName());
    }

    private void genConst(Const e) {
        var st = rawGroupDir.getInstanceOf("const");
        st.add("name", e.getName());
        st.add("module", e.getModule());
        st.add("vars", e.getVars());
        fileSave.save(st.render(), Config.getIns().getCodeDir(), e.getFullName());
    }
}
