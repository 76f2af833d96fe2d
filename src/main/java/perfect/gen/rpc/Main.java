/*
 * Entry point of the message code generator. It parses command-line options into the shared
 * Config, loads and checks the XML definitions, then hands the chosen reference group to the
 * generator for the selected language. Settings are stored before load() runs, and the group's
 * bean types are collected before any generator starts, because the generators read that
 * collection. After generation, the file cleaner removes unused files under the registered output
 * directory. Parse errors print the message and the help text.
 */
package perfect.gen.rpc;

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
import perfect.def.Ref;
import perfect.gen.rpc.def.Bean;
import perfect.gen.rpc.def.Field;
import perfect.gen.rpc.def.Proto;
import perfect.gen.rpc.lan.CsGenerator;
import perfect.gen.rpc.lan.JavaGenerator;
import perfect.gen.rpc.lan.LuaGenerator;
import perfect.util.DefUtils;
import perfect.util.FileCleaner;
import perfect.util.Language;
import perfect.visitor.CollectDefAndComposeTypes;

class Main
{
    /**
     * The options x, r, o and l must be present or parsing fails; f and h are optional, and only f
     * takes a value.
     */
    private static Options prepareOptions()
    {
        Options options = new Options();
        options.addRequiredOption("x", "xml", true, "root xml define file. 根定义文件（如cfg.xml）");
        options.addRequiredOption("r", "ref", true, "ref group. 引用组（如gs）");
        options.addRequiredOption("o", "outdir", true, "output directory. 生成代码文件目录");
        options.addRequiredOption("l", "language", true, "language (cs,java). 语言");
        options.addOption("f", "factory", true, "CollectionFactory  容器工厂类,如 xio.CollectionFactory");
        options.addOption("h", "help", false, "show help. 显示帮助");
        return options;
    }

    private static void showHelp(Options options)
    {
        HelpFormatter formatter = new HelpFormatter();
        formatter.printHelp("java -classpath perfect_gen.jar perfect.gen.rpc.Main", options);
    }

    /**
     * Each registered name maps an element kind to the factory that builds its definition. Proto
     * reuses the bean hierarchy factory but drops the parent argument, so every proto starts with
     * no parent. All files are loaded before resolveAndVerify and Ref.resolveAll work on them.
     */
    private static void load() throws Exception
    {
        DefLoader loader = new DefLoader();
        loader.register("const", Const::new);
        loader.register("enum", ENUM::new);
        loader.register("bean", BeanHandlers.getHierarchyFactory(Bean::new, Field::new));
        loader.register("proto", BeanHandlers.getHierarchyFactory((xml, module, parent, ele) -> new Proto(xml, module, ele), Field::new));
        loader.register("ref", (xml, module, ele) -> new Ref(xml, ele));

        loader.load(Config.getIns().getXmlFile());
        loader.resolveAndVerify();
        Ref.resolveAll();
    }

    public static void main(String[] args)
    {
        Options options = prepareOptions();
        try
        {
            CommandLine cmd = new DefaultParser().parse(options, args);

            // Because x, r, o and l are required, the parser rejects a lone -h, so in that case
            // help is shown by the ParseException handler.
            if (cmd.hasOption("h"))
            {
                showHelp(options);
                return;
            }

            {
                Config c = Config.getIns();
                c.setXmlFile(cmd.getOptionValue("x"));
                c.setRef(cmd.getOptionValue("r"));
                c.setOutputDir(cmd.getOptionValue("o"));
                String lanStr = cmd.getOptionValue("l");
                // An unknown name gives null, which prints a message and ends the run without
                // loading anything.
                Language lan = Language.from(lanStr);
                if (lan == null)
                {
                    System.err.println("不支持语言 <" + lanStr + ">");
                    return;
                }
                c.setLanguage(lan);
                // Without -f, the factory pcore.collection.Factory is used; for example, -f
                // xio.CollectionFactory stores that name instead.
                String factory = cmd.getOptionValue('f');
                if (factory != null)
                {
                    c.setCollectionFactory(factory);
                }
                else
                {
                    c.setCollectionFactory("pcore.collection.Factory");
                }
                // DefConfig is shared static state, so these values are set before load() and the
                // generators run.
                DefConfig.collectionFactory = c.getCollectionFactory();
                DefConfig.autoGenBeanVariableIdByName = true;
            }

            load();

            FileCleaner cleaner = new FileCleaner();

            Ref mainRef = Ref.get(Config.getIns().getRef());
            if (mainRef == null)
            {
                DefUtils.error2("ref:%s unknown", Config.getIns().getRef());
            }
            // Collects the bean types of the main group into the shared collector that Generator
            // reads for beans and extensions.
            CollectDefAndComposeTypes.Ins.collectAll(mainRef.getTypes(BaseBean.class));
            if (Config.getIns().getLanguage() == Language.JAVA)
            {
                if (Config.getIns().getOutputDir() != null)
                    cleaner.addRootDirectory(Config.getIns().getOutputDir());
                new JavaGenerator(mainRef).generate();
            }
            else if (Config.getIns().getLanguage() == Language.CS)
            {
                if (Config.getIns().getOutputDir() != null)
                    cleaner.addRootDirectory(Config.getIns().getOutputDir());
                new CsGenerator(mainRef).generate();
            }
            else if (Config.getIns().getLanguage() == Language.LUA)
            {
                // For Lua the cleaner root is the msg subfolder of the output directory, while
                // Java and C# register the whole directory.
                if (Config.getIns().getOutputDir() != null)
                    cleaner.addRootDirectory(Config.getIns().getOutputDir() + "/msg");
                new LuaGenerator(mainRef).generate();
            }

            // Runs after the generator has written its files; a language with no branch above adds
            // no root directory.
            cleaner.removeUnusedFiles();
        }
        catch (ParseException e)
        {
            System.err.println("参数不合法 ==> " + e.getMessage());
            showHelp(options);
        }
        catch (Exception e)
        {
            // Any other failure is printed and ends the run with exit status 255.
            e.printStackTrace();
            System.exit(-1);
        }
    }
}
