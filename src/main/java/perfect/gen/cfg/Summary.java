/*
 * Writes a plain-text summary of the configuration definitions, with one file per module. main
 * loads and resolves the XML definitions and table data through the same steps as StringCollector.
 * It then files each enum, each bean reached from the tables, and each table under its module and
 * a category code. For every module it writes enums with their value names, then beans with each
 * field's name and type, then tables with the fields of their value bean.
 */
package perfect.gen.cfg;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

import perfect.def.BaseBean;
import perfect.def.BaseField;
import perfect.def.BeanHandlers;
import perfect.def.Const;
import perfect.def.DefConfig;
import perfect.def.DefLoader;
import perfect.def.ENUM;
import perfect.def.IDefHandler;
import perfect.def.IDefType;
import perfect.def.Ref;
import perfect.def.Types;
import perfect.gen.cfg.def.Bean;
import perfect.gen.cfg.def.Field;
import perfect.gen.cfg.def.Table;
import perfect.util.Pair;
import perfect.visitor.CollectDefAndComposeTypes;

public class Summary {
    /**
     * Category codes used as keys of each module's inner map. They also fix the order in which
     * sections are written.
     */
    private static final int ENUM = 0;
    private static final int BEAN = 1;
    private static final int TABLE = 2;


    private static void collectTable(Table table) {
        table.getTableVarName();
    }


    private static Options prepareOptions() {
        Options options = new Options();
        options.addRequiredOption("x", "xml", true, "root xml define file. 根定义文件（如cfg.xml）");
        options.addRequiredOption("d", "outputdir", true, "string-collector output dir.");
        options.addOption("h", "help", false, "show help. 显示帮助");
        return options;
    }

    private static void showHelp(Options options) {
        HelpFormatter formatter = new HelpFormatter();
        formatter.printHelp("java -classpath perfect_gen.jar perfect.gen.cfg.Summary", options);
    }

    private static void load() {
        DefLoader loader = new DefLoader();
        loader.register("const",  Const::new);
        loader.register("enum", ENUM::new);
        loader.register("bean", BeanHandlers.getHierarchyFactory(Bean::new, Field::new));
        IDefHandler handler = BeanHandlers.getHierarchyFactory(Bean::new, Field::new);
        loader.register("config", (xml, module, ele) -> {
            handler.handle(xml, module, ele);
            new Table(xml, module, ele);
        });
        loader.register("group",  (xml, module, ele) -> {});
        loader.register("ref", (xml, module, ele) -> new Ref(xml, ele));

        loader.load(Config.getIns().getXmlFile());
        loader.resolveAndVerify();
    }

    public static void main(String[] args) {
        Options options = prepareOptions();
        try {
            CommandLine cmd = new DefaultParser().parse(options, args);
            // Help is handled before any configuration is set.
            if (cmd.hasOption('h')) {
                showHelp(options);
                return;
            }

            Config config = Config.getIns();
            config.setXmlFile(cmd.getOptionValue("x"));
            config.setRootDir(new File(config.getXmlFile()).getParent());
            // This tool declares no "g" option, so getOptionValue returns null and the group is
            // set to null.
            config.setGroup(cmd.getOptionValue("g"));
            config.setDataDir(cmd.getOptionValue("d"));

            DefConfig.autoGenBeanId = true;
            DefConfig.autoGenBeanVariableIdByName = true;

            load();
            // 解析相关类引用
            Table.resolveAll();
            // 解析表数据确定字段是否有效
            Table.loadAllOnly();

            // 收集所有使用到的定义类型
            for (Table t : Table.getAll()) {
                t.getTableExtensionType().accept(CollectDefAndComposeTypes.Ins);
            }
            CollectDefAndComposeTypes.Ins.collectAll(Types.getTypes(BaseBean.class));


            // Module name, then category code, then the definitions of that kind in that module.
            Map<String,Map<Integer,List<IDefType>>> modules = new HashMap<>();

            for(ENUM e : Types.getTypes(ENUM.class).values()) {
                if (!modules.containsKey(e.getModule())) {
                    modules.put(e.getModule(), new HashMap<>());
                }
                modules.get(e.getModule()).computeIfAbsent(ENUM, k -> new ArrayList<>());
                modules.get(e.getModule()).get(ENUM).add(e);
            }

            // Only beans gathered by CollectDefAndComposeTypes are listed. main fills it from the
            // table types and from all registered bean types.
            for (BaseBean bean : CollectDefAndComposeTypes.Ins.getBeanTypes()) {
                if (!modules.containsKey(bean.getModule())) {
                    modules.put(bean.getModule(), new HashMap<>());
                }
                modules.get(bean.getModule()).computeIfAbsent(BEAN, k -> new ArrayList<>());
                modules.get(bean.getModule()).get(BEAN).add(bean);
            }

            for (Table table : Table.getAll()) {
                if (!modules.containsKey(table.getModule())) {
                    modules.put(table.getModule(), new HashMap<>());
                }
                modules.get(table.getModule()).computeIfAbsent(TABLE, k -> new ArrayList<>());
                modules.get(table.getModule()).get(TABLE).add(table);
            }

            // File.delete removes a directory only when it is empty. A directory that already
            // holds files stays, and files with matching names are overwritten.
            File path = new File(config.getDataDir());
            path.delete();
            if (!path.exists()) {
                path.mkdirs();
            }
            
            for (String module : modules.keySet()) {
                // The file name is the text after the last dot, so module "cfg.item" writes
                // item.txt. A module with no dot uses its whole name, because lastIndexOf returns
                // -1 and the substring starts at 0.
                String fileName = module.substring(module.lastIndexOf('.') + 1);
                // OutputStreamWriter without a charset uses the platform default encoding.
                try (BufferedWriter bf = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(path, fileName + ".txt"))))) {
                    List<IDefType> enumList = modules.get(module).get(ENUM);
                    if (enumList != null) {
                        for (IDefType type : enumList) {
                            ENUM e = (ENUM)type;
                            bf.write("ENUM:" + e.getName() + "\n");
                            // Only each enum value's name is written, not the paired number or
                            // text.
                            for (Map.Entry<String, Pair<Integer,String>> en : e.getValues().entrySet()) {
                                bf.write(en.getKey() + "\n");
                            }
                            bf.write("\n");
                        }
                    }

                    List<IDefType> beanList = modules.get(module).get(BEAN);
                    if (beanList != null) {
                        for (IDefType type : beanList) {
                            // Beans are cast to this package's Bean so that getHierarchyFields
                            // yields Field objects.
                            Bean baseBean = (Bean)type;
                            bf.write("bean:" + baseBean.getName() + "\n");
                            for (Field field : baseBean.getHierarchyFields()) {
                                bf.write(field.getName() + " " + field.getType() + "\n");
                            }
                            bf.write("\n");
                        }
                    }

                    List<IDefType> tableList = modules.get(module).get(TABLE);
                    if (tableList != null) {
                        for (IDefType type : tableList) {
                            Table t = (Table)type;
                            bf.write("table:" + t.getName() + "\n");
                            // A table is described by the fields of its value bean, inherited
                            // fields included.
                            for (BaseField field : t.getValueType().getBean().getHierarchyFields()) {
                                bf.write(field.getName() + " " + field.getType() + "\n");
                            }
                            bf.write("\n");
                        }
                    }
                }
            }
        } catch (ParseException e) {
            System.err.println("参数不合法 ==> " +  e.getMessage());
            showHelp(options);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(-1);
        }
    }
}
