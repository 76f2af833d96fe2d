/*
 * Command-line entry point for the xdb code generator. It parses options into the Config
 * singleton, loads and verifies the XML bean and table definitions, collects composed types, runs
 * the Java or C# generator and then lets the file cleaner remove unused output. The steps share
 * global state (Config, DefConfig and the Types registry), so their order matters: Config must be
 * filled before load reads the XML path, and load and type collection must finish before a
 * generator renders anything.
 */
package perfect.gen.xdb;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

import perfect.def.BaseBean;
import perfect.def.BeanHandlers;
import perfect.def.DefConfig;
import perfect.def.DefLoader;
import perfect.def.Types;
import perfect.gen.xdb.def.Bean;
import perfect.gen.xdb.def.Field;
import perfect.gen.xdb.def.Table;
import perfect.gen.xdb.lan.CsGenerator;
import perfect.gen.xdb.lan.JavaGenerator;
import perfect.util.FileCleaner;
import perfect.util.Language;
import perfect.visitor.CollectDefAndComposeTypes;

class Main {

    private static Options prepareOptions() {
        Options options = new Options();
        // The x, o and l options are required, so a missing one makes parse throw ParseException
        // before the help check runs; even a lone -h ends in the ParseException branch, which also
        // prints help.
        options.addRequiredOption("x", "xml", true, "root xml define file. 根定义文件（如cfg.xml）");
        options.addRequiredOption("o", "outdir", true, "output directory. 生成代码文件目录");
        options.addRequiredOption("l", "language", true, "language (cs,java). 语言");
        options.addOption("f", "factory", true, "CollectionFactory  容器工厂类,如 xio.CollectionFactory");
        options.addOption("h", "help", false, "show help. 显示帮助");
        return options;
    }

    private static void showHelp(Options options) {
        HelpFormatter formatter = new HelpFormatter();
        formatter.printHelp("java -classpath perfect_gen.jar perfect.gen.xdb.Main", options);
    }

    /**
     * Maps each "bean" element to a hierarchy factory that builds Bean and Field objects and each
     * "table" element to Table, then loads the root file and resolves and verifies everything
     * registered.
     */
    private static void load() throws Exception {
        DefLoader loader = new DefLoader();
        loader.register("bean", BeanHandlers.getHierarchyFactory(Bean::new, Field::new));
        loader.register("table", Table::new);
        loader.load(Config.getIns().getXmlFile());
        loader.resolveAndVerify();
    }

    public static void main(String[] args) {
        Options options = prepareOptions();
        try {
            CommandLineParser parser = new DefaultParser();
            CommandLine cmd = parser.parse(options, args);
            if (cmd.hasOption("h")) {
                showHelp(options);
                return;
            }

            Config c = Config.getIns();
            c.setXmlFile(cmd.getOptionValue("x"));
            c.setRef(cmd.getOptionValue("r"));
            c.setOutputDir(cmd.getOptionValue("o"));

            String lanStr = cmd.getOptionValue("l");
            Language lan = Language.from(lanStr);
            // A null language stops the run here, before any loading, cleaning or file output.
            if (lan == null) {
                System.err.println("不支持语言 <" + lanStr + ">");
                return;
            }
            c.setLanguage(lan);

            String factory = cmd.getOptionValue('f');
            if (factory != null) {
                c.setCollectionFactory(factory);
            } else {
                c.setCollectionFactory("pcore.db.collection.Factory");
            }

            // Published to DefConfig before load and generation run, so any code reading it during
            // those steps sees the chosen factory.
            DefConfig.collectionFactory = c.getCollectionFactory();

            // The cleaner gets the output root before anything is generated, and removeUnusedFiles
            // runs only after the generator has written its files.
            FileCleaner cleaner = new FileCleaner();
            cleaner.addRootDirectory(c.getOutputDir());

            load();
            // Must follow load, because it walks the BaseBean types that load registered;
            // Generator.genExtensions later reads the result.
            CollectDefAndComposeTypes.Ins.collectAll(Types.getTypes(BaseBean.class));

            switch (lan) {
                case JAVA:
                    new JavaGenerator().generate();
                    break;
                case CS:
                    new CsGenerator().generate();
                    break;
                // Unreachable for the two current languages; if reached, nothing is generated but
                // the cleaner still runs.
                default:
                    break;
            }

            cleaner.removeUnusedFiles();
        } catch (ParseException e) {
            System.err.println("参数不合法 ==> " + e.getMessage());
            showHelp(options);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(-1);
        }
    }
}
