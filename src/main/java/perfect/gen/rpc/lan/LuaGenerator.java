/*
 * Lua variant of the generator. It reuses the shared template loading but writes only beans,
 * protocols, enums, constants and the refs file, all taken from the main group. It passes Lua
 * loading settings to every bean and protocol template, sets no runtime class names, and produces
 * no extensions file.
 */
package perfect.gen.rpc.lan;

import java.util.Collection;
import java.util.Map;

import org.stringtemplate.v4.ST;
import org.stringtemplate.v4.STGroupFile;
import org.stringtemplate.v4.STRawGroupDir;

import perfect.def.BaseBean;
import perfect.def.Const;
import perfect.def.ENUM;
import perfect.def.Ref;
import perfect.gen.rpc.Config;
import perfect.gen.rpc.def.Bean;
import perfect.gen.rpc.def.Proto;
import perfect.util.DefUtils;
import perfect.util.FileUtils;

public class LuaGenerator extends Generator
{
    /**
     * Passed to templates as CORE_LOAD_ROOT, MSG_LOAD_ROOT, CREATE_CLASS_FUNC and TABLE_SIZE_FUNC;
     * rpcLoadDir is empty, so no message path prefix is given.
     */
    private String coreLoadDir;
    private String rpcLoadDir;
    private String createClassFunc;
    private String tableSizeFunc;

    public LuaGenerator(Ref mainRef)
    {
        super(mainRef);
        templateDir = "template/rpc/lua";
        importStgFile = "template/rpc/lua/rpc.stg";
        refModule = "msg";
        refName = "Refs";
        coreLoadDir = "Core.";
        rpcLoadDir = "";
        createClassFunc = "Class";
        // Holds a whole Lua statement rather than a function name.
        tableSizeFunc = "local TableSize = require \"Core.Util\".TableSize";
        fileSave = FileUtils::saveLuaClass;
    }

    @Override
    public void generate()
    {
        // Unlike the base version, this does not set DefConfig.extensionFullName or call
        // genExtensions.
        rawGroupDir = new STRawGroupDir(templateDir);
        rawGroupDir.registerModelAdaptor(java.util.Map.Entry.class, (interp, self, e, p, name) -> name.equals("key") ? e.getKey() : e.getValue());
        STGroupFile groupFile = new STGroupFile(importStgFile);
        rawGroupDir.importTemplates(groupFile);
        genBeans();
        genProtos();
        // Enums and constants are read from the main group, whereas the base version uses every
        // loaded definition.
        for (Map.Entry<String, ENUM> e : mainRef.getTypes(ENUM.class).entrySet())
        {
            genEnum(e.getValue());
        }
        for (Const e : mainRef.getTypes(Const.class).values())
        {
            genConst(e);
        }
        genRefs();
    }

    @Override
    protected void genBeans()
    {
        // Beans come straight from the main group instead of from the collector filled in Main.
        Collection<Bean> beanTypes = mainRef.getTypes(Bean.class).values();
        for (BaseBean b : beanTypes)
        {
            ST st = rawGroupDir.getInstanceOf("bean");
            st.add("name", b.getName());
            st.add("CORE_LOAD_ROOT", coreLoadDir);
            st.add("MSG_LOAD_ROOT", rpcLoadDir);
            st.add("CREATE_CLASS_FUNC", createClassFunc);
            st.add("TABLE_SIZE_FUNC", tableSizeFunc);
            // OCTETS_TYPE is a fixed string, the same for beans and protocols.
            st.add("OCTETS_TYPE", "CS.Perfect.Marshal.Octets");
            st.add("bean", b);
            fileSave.save(st.render(), Config.getIns().getOutputDir(), b.getFullName());
        }
    }

    @Override
    protected void genProtos()
    {
        for (Proto proto : mainRef.getTypes(Proto.class).values())
        {
            ST st = rawGroupDir.getInstanceOf("proto");
            st.add("name", proto.getName());
            st.add("proto", proto);
            st.add("bean", proto);
            st.add("CORE_LOAD_ROOT", coreLoadDir);
            st.add("MSG_LOAD_ROOT", rpcLoadDir);
            st.add("CREATE_CLASS_FUNC", createClassFunc);
            st.add("TABLE_SIZE_FUNC", tableSizeFunc);
            st.add("OCTETS_TYPE", "CS.Perfect.Marshal.Octets");
            fileSave.save(st.render(), Config.getIns().getOutputDir(), proto.getFullName());
        }
    }

    /**
     * The enum object itself is passed along with its name and entries; no module is passed.
     */
    @Override
    protected void genEnum(ENUM e)
    {
        ST st = rawGroupDir.getInstanceOf("enum");
        st.add("enum", e);
        st.add("name", e.getName());
        st.add("vars", e.getValues().entrySet());
        fileSave.save(st.render(), Config.getIns().getOutputDir(), e.getFullName());
    }

    /**
     * As in genEnum, the const object is passed in place of its module.
     */
    @Override
    protected void genConst(Const e)
    {
        ST st = rawGroupDir.getInstanceOf("const");
        st.add("const", e);
        st.add("name", e.getName());
        st.add("vars", e.getVars());
        fileSave.save(st.render(), Config.getIns().getOutputDir(), e.getFullName());
    }

    @Override
    protected void genRefs()
    {
        // The refs template receives the main group's protos and getRefList rather than
        // getRefListAndSelf; no name or module is passed.
        Collection<Proto> protos = mainRef.getTypes(Proto.class).values();
        ST st = rawGroupDir.getInstanceOf("refs");
        st.add("protos", protos);
        st.add("refs", mainRef.getRefList());
        fileSave.save(st.render(), Config.getIns().getOutputDir(), DefUtils.combineName(refModule, refName));
    }
}
