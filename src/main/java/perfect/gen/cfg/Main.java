/*
 * Command-line entry point that drives one generation run. It parses options into Config and
 * checks that code output has both a language and a group. It then loads the XML definitions
 * through DefLoader, with a handler per element tag, resolves the tables and collects the types in
 * use. Finally it runs whichever of language code, editor code and data export the options ask
 * for. Every output root is registered with one FileCleaner, which removes unused files only after
 * all output is written. Option errors print help and return; any other exception prints a trace
 * and exits with -1.
 */
package perfect.gen.cfg;

import java.io.File;
import java.util.Map;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

import perfect.def.BaseBean;
import perfect.def.BeanHandlers;
import perfect.def.Const;
import perfect.def.DefConfig;
import perfect.def.DefLoader;
import perfect.def.ENUM;
import perfect.def.IDefHandler;
import perfect.def.Ref;
import perfect.def.Types;
import perfect.gen.cfg.def.Bean;
import perfect.gen.cfg.def.Field;
import perfect.gen.cfg.def.Table;
import perfect.gen.cfg.lan.CsGenerator;
import perfect.gen.cfg.lan.EditorGenerator;
import perfect.gen.cfg.lan.JavaGenerator;
import perfect.gen.cfg.lan.LuaGenerator;
import perfect.util.FileCleaner;
import perfect.util.Language;
import perfect.visitor.CollectDefAndComposeTypes;

class Main {

    /**
     * -x config.xml 根配置文件 必填
     * -g client,都不填则为全配
     * -c ../client/projName
     * -l java,cs,lua
     * -d ../data
     */
    private static Options prepareOptions() {
        // Only -x is required; leaving it out makes parse throw ParseException, which main answers
        // with the help text.
        Options options = new Options();
        options.addRequiredOption("x", "xml", true, "root xml define file. 根定义文件（如cfg.xml）");
        options.addOption("g", "group", true, "group.  数据分组（如server,client）");
        options.addOption("c", "codedir", true, "output code directory. 生成代码文件目录");
        options.addOption("d", "datadir", true, "output data directory. 生成数据文件目录");
        options.addOption("l", "code language", true, "code language (cs,java,lua). 语言");
        options.addOption("e", "editorcodedir", true, "editor code directory. editor代码文件目录");
        options.addOption("sl", "strictLvl", true, "严苛模式, 1级检查引用，2级检查本地化");
        options.addOption("ld", "lua delay", true, "lua生成时, 延迟加载的表, 用,分隔");
        options.addOption("f", "factory", true, "CollectionFactory  容器工厂类,如 xio.CollectionFactory");

        options.addOption("n", "language", true, "language (en,zh-cn). 语言");

        options.addOption("h", "help", false, "show help. 显示帮助");

        return options;
    }

    private static void showHelp(Options options) {
        HelpFormatter formatter = new HelpFormatter();
        formatter.printHelp("java -classpath perfect_gen.jar perfect.gen.cfg.Main", options);
    }

    private static void load() {
        DefLoader loader = new DefLoader();

        loader.register("const", Const::new);
        loader.register("enum", ENUM::new);

        // One handler serves both "bean" and "config", so each config element also defines its
        // bean type before its Table is built.
        IDefHandler handler = BeanHandlers.getHierarchyFactory(Bean::new, Field::new);
        loader.register("bean", handler);
        loader.register("config", (xml, module, ele) -> {

            //同时生成类型
            handler.handle(xml, module, ele);
            // The Table is built for its side effects and not stored here; later steps reach
            // tables only through Table's static methods.
            new Table(xml, module, ele);
        });
        // group elements are ignored
        loader.register("group", (xml, module, ele) -> {});
        loader.register("ref", (xml, module, ele) -> new Ref(xml, ele));
        // Definitions are resolved and verified only after the whole XML tree has loaded, so
        // cross-references between elements and files can be found.
        loader.load(Config.getIns().getXmlFile());
        loader.resolveAndVerify();
    }

    public static void main(String[] args) {
        Options options = prepareOptions();
        try {
            CommandLine cmd = new DefaultParser().parse(options, args);
            // Help returns before Config is filled or anything is loaded.
            if (cmd.hasOption("h")) {
                showHelp(options);
                return;
            }
            Config c = Config.getIns();
            c.setXmlFile(cmd.getOptionValue("x"));
            // The root is the XML file's parent directory, e.g. "defs/cfg.xml" gives "defs". A
            // bare "cfg.xml" gives null, because File.getParent returns null there.
            c.setRootDir(new File(c.getXmlFile()).getParent());
            c.setGroup(cmd.getOptionValue("g"));
            c.setCodeDir(cmd.getOptionValue("c"));
            c.setDataDir(cmd.getOptionValue("d"));
            c.setEditorCodeDir(cmd.getOptionValue("e"));
            c.setStrictLvl(cmd.getOptionValue("sl"));
            c.setNaturalLan(cmd.getOptionValue("n"));
            c.setLuaDelayLoadTableNames(cmd.getOptionValue("ld"));
            FileCleaner cleaner = new FileCleaner();

            // Code output needs both -l and -g. If either is missing, or the language is unknown,
            // an error is printed and main returns without loading anything and without an error
            // exit code.
            if (c.getCodeDir() != null) {
                String lanStr = cmd.getOptionValue("l");
                if (lanStr == null) {
                    System.err.println("-c 和 -l 必须同时设置");
                    return;
                }
                Language lan = Language.from(lanStr);
                if (lan == null) {
                    System.err.println("不支持语言 <" + lanStr + ">");
                    return;
                }

                if (c.getGroup() == null) {
                    System.err.println("-c 和 -g 必须同时设置");
                    return;
                }
                // With no -f, "pcore.collection.Factory" is used. The value is copied into
                // DefConfig before load() so definition processing can see it.
                String factory = cmd.getOptionValue('f');
                if (factory != null) {
                    c.setCollectionFactory(factory);
                } else {
                    c.setCollectionFactory("pcore.collection.Factory");
                }
                DefConfig.collectionFactory = c.getCollectionFactory();
                c.setLanguage(lan);
            }

            // These flags are set before load() so they are already in effect while definitions
            // are read.
            DefConfig.autoGenBeanId = true;
            DefConfig.autoGenBeanVariableIdByName = true;
            load();

            Table.resolveAll();
            // Localization runs only for a non-empty -n that does not contain "cn" after
            // lowercasing. For example, "en" gives true, "zh-CN" gives false, and a missing or
            // empty value gives false.
            boolean needLocalize = c.getNaturalLan() != null && !c.getNaturalLan().isEmpty() && !c.getNaturalLan().toLowerCase().contains("cn");
            for (Table t : Table.getAll()) {
                t.getTableExtensionType().accept(CollectDefAndComposeTypes.Ins);
            }
            CollectDefAndComposeTypes.Ins.collectAll(Types.getTypes(BaseBean.class));

            // A language is set only when -c was given, so without -c no language code is
            // generated.
            if (c.getLanguage() != null) {
                switch (c.getLanguage()) {
                    case JAVA:
                        if (c.getCodeDir() != null) {
                            cleaner.addRootDirectory(c.getCodeDir());
                        }
                        new JavaGenerator().generate();
                        break;
                    case CS:
                        if (c.getCodeDir() != null) {
                            cleaner.addRootDirectory(c.getCodeDir());
                        }
                        new CsGenerator().generate();
                        break;
                    case LUA:
                        // Unlike Java and C#, the Lua path loads and localizes table data before
                        // generating. With -c out and -n en, the roots "out/cfg" and "out/cfg_en"
                        // are registered. isSetNaturalLan is also true for "zh-cn", so that folder
                        // is registered even though needLocalize is false.
                        Table.loadAllAndLocalize(needLocalize);
                        if (c.getCodeDir() != null) {
                            cleaner.addRootDirectory(c.getCodeDir() + "/cfg");
                            if (c.isSetNaturalLan()) {
                                cleaner.addRootDirectory(c.getCodeDir() + "/cfg_" + c.getNaturalLan());
                            }
                        }
                        new LuaGenerator().generate();
                        break;
                }
            }
            if (c.getEditorCodeDir() != null) {
                // Table loading may be requested here, for Lua and for data export, so up to three
                // times in one run; what repeated calls do is decided by Table.
                Table.loadAllAndLocalize(needLocalize);

                cleaner.addRootDirectory(c.getEditorCodeDir());
                // mapArrayToList changes every bean definition, so the collected types are cleared
                // and rebuilt from the changed beans. Data export below runs after this change.
                CollectDefAndComposeTypes.Ins.clear();
                Map<String, BaseBean> beans = Types.getTypes(BaseBean.class);
                for (BaseBean b : beans.values()) {
                    b.mapArrayToList();
                }
                for (Table t : Table.getAll()) {
                    t.getTableExtensionType().accept(CollectDefAndComposeTypes.Ins);
                }
                CollectDefAndComposeTypes.Ins.collectAll(beans);
                new EditorGenerator().generate();
            }
            if (c.getDataDir() != null) {
                Table.loadAllAndLocalize(needLocalize);
                cleaner.addRootDirectory(c.getDataDir());
                Table.exportAll();
            }
            // Runs only after every generator has written its output, so files produced in this
            // run are already present under the registered roots.
            cleaner.removeUnusedFiles();
            System.out.printf("\n配置生成成功\n");
        } catch (ParseException e) {
            System.err.println("参数不合法 ==> " + e.getMessage());
            showHelp(options);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(-1);
        }
    }

}
