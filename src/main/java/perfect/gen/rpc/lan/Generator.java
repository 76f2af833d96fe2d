/*
 * Renders code files from StringTemplate templates. A subclass fills in the template directory,
 * group file, runtime class names, module names and file saver. generate then loads the templates
 * and emits, in order, beans, protocols, the extensions file, enums, constants and the refs file.
 * Each gen method fills one named template and saves the text under the output directory from
 * Config, named by the definition's full name.
 */
package perfect.gen.rpc.lan;

import java.util.ArrayList;
import java.util.Map;

import org.stringtemplate.v4.ST;
import org.stringtemplate.v4.STGroupFile;
import org.stringtemplate.v4.STRawGroupDir;

import perfect.def.BaseBean;
import perfect.def.Const;
import perfect.def.DefConfig;
import perfect.def.ENUM;
import perfect.def.Ref;
import perfect.def.Types;
import perfect.gen.rpc.Config;
import perfect.gen.rpc.def.Proto;
import perfect.util.DefUtils;
import perfect.util.IFileSave;
import perfect.visitor.CollectDefAndComposeTypes;

public class Generator
{
    protected final Ref mainRef;
    protected String templateDir;
    protected String importStgFile;
    protected String octetsClass;
    protected String beanClass;
    protected String protoClass;
    protected String protoFactoryClass;
    protected String extensionModule;
    protected String extensionName;
    protected String refModule;
    protected String refName;
    protected String tagClass;
    protected IFileSave fileSave;
    protected STRawGroupDir rawGroupDir;

    /**
     * Package-private, so only generators in this package can be built; each must set the
     * protected fields before generate, which reads them all.
     */
    Generator(Ref mainRef)
    {
        this.mainRef = mainRef;
    }

    public void generate()
    {
        // Stores the combined extensions name in DefConfig before any template is rendered.
        DefConfig.extensionFullName = DefUtils.combineName(extensionModule, extensionName);
        rawGroupDir = new STRawGroupDir(templateDir);
        // Lets templates read an entry's key through key; any other property name returns the
        // entry's value.
        rawGroupDir.registerModelAdaptor(java.util.Map.Entry.class, (interp, self, e, p, name) -> name.equals("key") ? e.getKey() : e.getValue());
        STGroupFile groupFile = new STGroupFile(importStgFile);
        // Imports the group file's templates into the directory group, so one getInstanceOf lookup
        // finds both.
        rawGroupDir.importTemplates(groupFile);
        genBeans();
        genProtos();
        genExtensions();
        // Enums and constants come from every loaded definition, not only the main group.
        for (Map.Entry<String, ENUM> e : Types.getTypes(ENUM.class).entrySet())
        {
            genEnum(e.getValue());
        }
        for (Const e : Types.getTypes(Const.class).values())
        {
            genConst(e);
        }
        genRefs();
    }

    protected void genExtensions()
    {
        ST st = rawGroupDir.getInstanceOf("extensions");
        st.add("module", extensionModule);
        st.add("name", extensionName);
        st.add("OCTETS_CLASS", octetsClass);
        st.add("types", new ArrayList<>(CollectDefAndComposeTypes.Ins.getTypes().values()));
        fileSave.save(st.render(), Config.getIns().getOutputDir(), DefUtils.combineName(extensionModule, extensionName));
    }

    protected void genBeans()
    {
        for (BaseBean bean : CollectDefAndComposeTypes.Ins.getBeanTypes())
        {
            // Protos are skipped here because genProtos writes them with the proto template.
            if (bean instanceof Proto) continue;
            ST st = rawGroupDir.getInstanceOf("bean");
            st.add("BEAN_CLASS", beanClass);
            st.add("OCTETS_CLASS", octetsClass);
            st.add("TAG_CLASS", tagClass);
            st.add("name", bean.getName());
            st.add("bean", bean);
            fileSave.save(st.render(), Config.getIns().getOutputDir(), bean.getFullName());
        }
    }

    protected void genProtos()
    {
        // Protos are taken from the main group rather than from the collector that genBeans uses.
        for (Proto proto : mainRef.getTypes(Proto.class).values())
        {
            ST st = rawGroupDir.getInstanceOf("proto");
            st.add("name", proto.getName());
            st.add("proto", proto);
            st.add("bean", proto);
            st.add("BEAN_CLASS", beanClass);
            st.add("OCTETS_CLASS", octetsClass);
            st.add("PROTOCOL_CLASS", protoClass);
            st.add("TAG_CLASS", tagClass);
            fileSave.save(st.render(), Config.getIns().getOutputDir(), proto.getFullName());
        }
    }

    protected void genEnum(ENUM e)
    {
        ST st = rawGroupDir.getInstanceOf("enum");
        st.add("name", e.getName());
        st.add("module", e.getModule());
        st.add("vars", e.getValues().entrySet());
        fileSave.save(st.render(), Config.getIns().getOutputDir(), e.getFullName());
    }

    protected void genConst(Const e)
    {
        ST st = rawGroupDir.getInstanceOf("const");
        st.add("name", e.getName());
        st.add("module", e.getModule());
        st.add("vars", e.getVars());
        fileSave.save(st.render(), Config.getIns().getOutputDir(), e.getFullName());
    }

    protected void genRefs()
    {
        ST st = rawGroupDir.getInstanceOf("refs");
        st.add("name", refName);
        st.add("module", refModule);
        st.add("PROTOCOL_CLASS", protoClass);
        st.add("FACTORY_CLASS", protoFactoryClass);
        // The refs template gets the group's referenced groups together with the group itself.
        st.add("refs", mainRef.getRefListAndSelf());
        fileSave.save(st.render(), Config.getIns().getOutputDir(), DefUtils.combineName(refModule, refName));
    }
}
