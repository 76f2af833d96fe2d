/*
 * Generates the editor's C# sources from the templates in template/cfg/editor and writes them to
 * the editor code directory. Unlike the language generators, it sets all of its settings inside
 * generate() rather than in a constructor. After the settings are in place, it builds the template
 * group and renders, in order: one class per bean, the table manager, the file-name class, the
 * extensions class, then every enum and every constant. Each output goes through fileSave using
 * the module-qualified name from DefUtils.combineName.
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
import perfect.util.FileUtils;
import perfect.util.IFileSave;
import perfect.visitor.CollectDefAndComposeTypes;

public class EditorGenerator {

    private static final String MODULE_PREFIX = "editor";

    protected String templateDir;
    protected String octetsClass;
    protected String extensionModule;
    protected String extensionName;

    protected IFileSave fileSave;

    private STRawGroupDir rawGroupDir;
    private String codeDir;

    protected String cfgMgrName;
    protected String cfgMgrFullName;
    protected String fileNames;

    /**
     * The settings must be assigned before the template group is built and the gen methods run,
     * because every gen method reads codeDir, octetsClass, the module and name fields and
     * fileSave.
     */
    public void generate() {
        templateDir = "template/cfg/editor";
        octetsClass = "Perfect.Marshal.Octets";

        codeDir = Config.getIns().getEditorCodeDir();

        extensionModule = "cfg";
        extensionName = "Extensions";
        cfgMgrName = "CfgMgr";
        fileNames = "FileNames";

        cfgMgrFullName = DefUtils.combineName(extensionModule, cfgMgrName);

        fileSave = FileUtils::saveCsClass;
        // DefConfig.extensionFullName is a static value, so this call overwrites whatever another
        // generator set earlier; after a run it holds the value from the last generator that set
        // it.
        DefConfig.extensionFullName = DefUtils.combineName(extensionModule, extensionName);

        rawGroupDir = new STRawGroupDir(templateDir);
        // Lets templates read Map.Entry objects. The property "key" returns the entry's key and
        // any other property name returns its value; for an entry A=1, e.key gives A and e.value
        // gives 1.
        rawGroupDir.registerModelAdaptor(java.util.Map.Entry.class, (interp, self, e, p, name) -> name.equals("key") ? e.getKey() : e.getValue());
        genBeans();
        genTables();
        genFileNames();
        genExtensions();
        // Iterates the entry set but passes only each value, so every ENUM type is rendered once.
        for(var e : Types.getTypes(ENUM.class).entrySet()) {
            genEnum(e.getValue());
        }
        for (var e : Types.getTypes(Const.class).values()) {
            genConst(e);
        }
    }

    private void genExtensions() {
        var st = rawGroupDir.getInstanceOf("extensions");
        st.add("module", extensionModule);
        st.add("name", extensionName);
        st.add("OCTETS_CLASS", octetsClass);
        // The type map's values are copied into a new list, so the template receives a list rather
        // than the live values view.
        st.add("types", new ArrayList<>(CollectDefAndComposeTypes.Ins.getTypes().values()));
        fileSave.save(st.render(), codeDir, DefUtils.combineName(extensionModule, extensionName));
    }

    private void genTables() {
        var st = rawGroupDir.getInstanceOf("cfgmgr");
        st.add("name", cfgMgrName);
        st.add("module", extensionModule);
        st.add("OCTETS_CLASS", octetsClass);
        // Uses Table.getAll(), so the editor's manager covers every table, while Generator uses
        // Table.getOutputAll().
        st.add("tables", Table.getAll());
        fileSave.save(st.render(), codeDir, cfgMgrFullName);
    }

    private void genFileNames() {
        var st = rawGroupDir.getInstanceOf("filenames");
        st.add("name", fileNames);
        st.add("module", extensionModule);
        st.add("OCTETS_CLASS", octetsClass);
        // Gets the same table list as the manager, so the file-name class and the manager describe
        // the same set of tables.
        st.add("tables", Table.getAll());
        fileSave.save(st.render(), codeDir, DefUtils.combineName(extensionModule, fileNames));
    }

    private void genBeans() {
        for (var bean : CollectDefAndComposeTypes.Ins.getBeanTypes()) {
            // A fresh template instance is taken for each bean, so attributes added for one bean
            // do not carry over into the next one.
            var st = rawGroupDir.getInstanceOf("bean");
            st.add("OCTETS_CLASS", octetsClass);
            st.add("name", bean.getName());
            st.add("bean", bean);
            fileSave.save(st.render(), codeDir, bean.getFullName());
        }
    }



    private String getEditorModuleName(String originModule) {
        return DefUtils.combineName(MODULE_PREFIX, originModule);
    }

    private void genEnum(ENUM e) {
        var st = rawGroupDir.getInstanceOf("enum");
        st.add("name", e.getName());
        st.add("module", e.getModule());
        // The vars are Map.Entry objects, which the template reads as key and value through the
        // adaptor registered in generate().
        st.add("vars", e.getValues().entrySet());
        fileSave.save(st.render(), codeDir, e.getFullName());
    }

    private void genConst(Const e) {
        var st = rawGroupDir.getInstanceOf("const");
        st.add("name", e.getName());
        st.add("module", e.getModule());
        st.add("vars", e.getVars());
        fileSave.save(st.render(), codeDir, e.getFullName());
    }
}
