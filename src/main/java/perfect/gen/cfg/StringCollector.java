/*
 * Collects every string in the configuration tables that needs translation and writes the strings
 * to an Excel workbook. main stores the command-line paths in Config, then loads the XML
 * definitions and table data. collectTable walks each table's beans recursively, and collect
 * records each string in the shared static list allData. outputToExcel then groups that list by
 * module into one sheet per module. Each string gets a key built from "cfg", the table name, the
 * row key or position, and the bean and field names, so its row can be traced back to the source
 * table.
 */
package perfect.gen.cfg;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import perfect.data.Datas;
import perfect.data.type.DArray;
import perfect.data.type.DBean;
import perfect.data.type.DData;
import perfect.data.type.DFormat;
import perfect.data.type.DList;
import perfect.data.type.DMap;
import perfect.data.type.DSet;
import perfect.def.BaseBean;
import perfect.def.BaseField;
import perfect.def.BeanHandlers;
import perfect.def.Const;
import perfect.def.DefConfig;
import perfect.def.DefLoader;
import perfect.def.ENUM;
import perfect.def.IDefHandler;
import perfect.def.Ref;
import perfect.def.Types;
import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;
import perfect.def.type.TString;
import perfect.def.type.TType;
import perfect.gen.cfg.def.Bean;
import perfect.gen.cfg.def.ETableMode;
import perfect.gen.cfg.def.Field;
import perfect.gen.cfg.def.Table;
import perfect.util.MD5Utils;
import perfect.visitor.CollectDefAndComposeTypes;

public class StringCollector {
    /**
     * One collected string together with the four cell values of its output row; module chooses
     * the sheet. Instances are created only in collect and read only in outputToExcel.
     */
    private static class LocalizationData {
        // 输出文件内的唯一key，用于访问本地化字符串
        final String dataKey;
        // 原始数据
        final String originStr;
        // 原表索引数据：用于定位
        final String indexStr;
        // 本地化后数据
        final String localization;
        // 数据所属的模块
        final String module;

        LocalizationData(String dataKey, String origin, String index, String module, String localization) {
            this.dataKey = dataKey;
            this.originStr = origin;
            this.indexStr = index;
            this.localization = localization;
            this.module = module;
        }

        /**
         * collect uses this constructor, so the translated-text column holds the four-letter text
         * null rather than an empty cell.
         */
        LocalizationData(String dataKey, String origin, String index, String module) {
            this(dataKey, origin, index, module, "null");
        }
    }

    /**
     * Filled by collect in the order tables and fields are walked. Duplicate keys are allowed here
     * and are rejected only when the workbook is built.
     */
    private static final List<LocalizationData> allData = new LinkedList<>();
    private static final SortedMap<String, Map<String, String>> data = new TreeMap<>();
    private static final String NULL_KEY = "No";

    /**
     * Cache for getLocalizationString, filled on its first call; originDataReady ensures the
     * localization table is read only once.
     */
    private static final Map<String, String> originData = new HashMap<>();
    private static boolean originDataReady = false;

    /**
     * Header row. Its order matches cells 0 to 3, which hold key, original text, index and
     * translation.
     */
    private static final String[] title = {"##翻译用ID", "中文文本", "原表索引", "翻译后文本"};

    private static String regEx  = "^\\s+";

    /**
     * find() succeeds only when the text begins with whitespace. For example, " abc" makes collect
     * throw.
     */
    private static Pattern leadingSpacePattern = Pattern.compile(regEx);

    // module: 模块，功能，用于分组后表现在同一个sheet
    public static void collect(String keyData, String text, String module, String keyStr) {
        // Callers pass the table's variable name as module and the row index as keyStr, so each
        // sheet ends up holding one table's strings.
        Matcher matcher = leadingSpacePattern.matcher(text);
        if (matcher.find()){
            throw new RuntimeException(String.format("keyData:%s, str has error space start or ending:%s", keyData, text));
        }
        String fixKeyData = keyData;
        byte[] bytes = fixKeyData.getBytes(StandardCharsets.UTF_8);
        // A key longer than 99 UTF-8 bytes is replaced by MD5Utils' digest of it. For example, 40
        // Chinese characters take 120 bytes and are hashed, while the row still keeps the original
        // text and index.
        if (bytes.length > 99){
            fixKeyData = MD5Utils.getMd5String(keyData);
            System.out.println("keyData too long. md5=" + fixKeyData + ", keyData=" + keyData);
        }
        allData.add(new LocalizationData(fixKeyData, text, keyStr, module));
    }

    // postKeyStr: 在字段名后加上的部分，主要用于区分array、list和用于区分数组元素

    // 在基础key上加上表名、字段名、索引信息
    private static String genKeyStr(String prefixKeyStr, String postKeyStr) {
        // Example: genKeyStr("cfg", "Item") gives "cfg_Item". The list and map variants only add a
        // marker between the two parts.
        return prefixKeyStr + "_" + postKeyStr;
    }

    // 在基础key上加上list标记，字段名，元素索引信息
    private static String genListKeyStr(String prefixKeyStr, String postKeyStr) {
        return prefixKeyStr + "_list_" + postKeyStr;
    }

    // 在基础key上加上map标记，字段名，元素key信息
    private static String genMapKeyStr(String prefixKeyStr, String postKeyStr) {
        return prefixKeyStr + "_map_" + postKeyStr;
    }

    // 收集Map中数据
    private static void collectMap(String keyStr, Field field, TType valueType, Map<DData,DData> values, String configName, String indexStr) {
        if (valueType instanceof TBean) {
            for (Map.Entry<DData, DData> entry : values.entrySet()) {
                DData entryKey = entry.getKey();
                DData entryValue = entry.getValue();
                // Bean values recurse with the map key appended, for any field. Each nested field
                // then decides by its own needLocalize.
                collectBean(genMapKeyStr(keyStr, entryKey.toString()), (DBean) entryValue, configName, indexStr);
            }
        } else {
            // Values that are neither beans nor strings are skipped, and strings are taken only
            // when the field is marked for localization.
            if (valueType instanceof TString && field.needLocalize()) {
                for (Map.Entry<DData, DData> entry : values.entrySet()) {
                    DData entryKey = entry.getKey();
                    DData entryValue = entry.getValue();
                    collect(genMapKeyStr(keyStr, entryKey.toString()), entryValue.toString(), configName, indexStr);
                }
            }
        }
    }

    // 收集Array、List和Set中数据
    private static void collectList(String keyStr, Field field, TType valueType, Collection<DData> values, String configName, String indexStr) {
        // Arrays, lists and sets share this method. Each element's position becomes part of its
        // key, so the third element gets "_list_2", and the order of values determines the keys.
        if (valueType instanceof TBean) {
            int i = 0;
            for (DData arrayElem : values) {
                collectBean(genListKeyStr(keyStr, String.valueOf(i++)), (DBean) arrayElem, configName, indexStr);
            }
        } else {
            if (valueType instanceof TString && field.needLocalize()) {
                int i = 0;
                for (DData arrayElem : values) {
                    collect(genListKeyStr(keyStr, String.valueOf(i++)), arrayElem.toString(), configName, indexStr);
                }
            }
        }
    }

    /**
     * Pairs each field, in hierarchy order, with the value at the same position in
     * getValue(false). The key grows by bean name and field name at every level.
     */
    private static void collectBean(String keyStr, DBean dBean, String configName,String indexStr) {
        // A null bean has no strings.
        if (dBean.getActualType() == null)
            return;
        BaseBean<?, ?> beanType = dBean.getActualType().getBean();
        List<? extends BaseField> hierarchyFields = dBean.getActualType().getBean().getHierarchyFields(false);
        List<DData> datas = dBean.getValue(false);
        for (int i = 0; i < hierarchyFields.size(); i++) {
            Field field = (Field) hierarchyFields.get(i);
            // dData是表中的一个具体数据
            DData dData = datas.get(i);
            // Trace: a MAP table Item, a row whose key prints as 1001, bean ItemBean and field
            // name give "cfg_Item_map_1001_ItemBean_name".
            String key = genKeyStr(genKeyStr(keyStr, beanType.getName()), field.getName());
            if (dData instanceof DArray) {
                // The casts assume the field's declared type matches the container class of its
                // value.
                TType valueType = ((TArray) field.getTtype()).getValueType();
                List<DData> arrayData = ((DArray) dData).getValue();
                collectList(key, field, valueType, arrayData, configName, indexStr);
            } else if(dData instanceof DList){
                TType valueType = ((TList) field.getTtype()).getValueType();
                List<DData> arrayData = ((DList) dData).getValue();
                collectList(key, field, valueType, arrayData, configName, indexStr);
            } else if(dData instanceof DSet){
                TType valueType = ((TSet) field.getTtype()).getValueType();
                List<DData> setData = ((DSet) dData).getValue();
                collectList(key, field, valueType, setData, configName, indexStr);
            } else if(dData instanceof DMap){
                TType valueType = ((TMap) field.getTtype()).getValueType();
                Map<DData,DData> mapData = ((DMap) dData).getValue();
                collectMap(key, field, valueType, mapData, configName, indexStr);
            } else if (dData instanceof DFormat) {
                // Only the first element of a format value is collected, and only when it exists
                // and the field is marked. The remaining elements are not collected.
                List<DData> arrayData = ((DFormat) dData).getValue();
                if (!arrayData.isEmpty()){
                    if (field.needLocalize()) {
                        collect(key, arrayData.get(0).toString(), configName, indexStr);
                    }
                }
            } else if (dData instanceof DBean) {
                // Nested beans always recurse, whatever their field's flag is, so marked fields
                // inside them are still found.
                collectBean(key, (DBean)datas.get(i), configName, indexStr);
            } else {
                // Any other value is collected through toString, but only for marked fields.
                if (field.needLocalize()) {
                    collect(key, datas.get(i).toString(), configName, indexStr);
                }
            }
        }
    }

    private static void collectTable(Table table) {
        // The variable name is used both to fetch the table data and as the module, so it names
        // the sheet.
        String configName = table.getTableVarName();
        // In MAP mode each row key becomes both part of the string key and the index column. LIST
        // and ONE tables have no row key, so their index column holds NULL_KEY.
        if (table.getMode() == ETableMode.MAP){
            Map<DData,DData> tableData = Datas.getData(configName);
            for(Map.Entry<DData,DData> entry : tableData.entrySet()){
                String keyStr = genMapKeyStr(genKeyStr("cfg", table.getName()), entry.getKey().toString());
                String indexStr = entry.getKey().toString();
                collectBean(keyStr, (DBean)entry.getValue(), configName, indexStr);
            }
        } else if (table.getMode() == ETableMode.LIST) {
            List<DData> listData = Datas.getData(configName);
            int i = 0;
            for(DData dData : listData){
                // List rows are keyed by position: the first row of table Drop gives
                // "cfg_Drop_list_0".
                String keyStr = genListKeyStr(genKeyStr("cfg", table.getName()), String.valueOf(i++));
                collectBean(keyStr, (DBean)dData, configName, NULL_KEY);
            }
        } else if (table.getMode() == ETableMode.ONE) {
            DData data = Datas.getData(configName);
            // A single-row table gets the fixed suffix "one", for example "cfg_Setting_one".
            collectBean(genKeyStr(genKeyStr("cfg", table.getName()), "one"), (DBean)data, configName, NULL_KEY);
        }
    }

    /**
     * Reads the "localization" table once into originData. Each row must be a bean with origin and
     * localization fields. Unknown originals return an empty string.
     */
    public static String getLocalizationString(String origin) {
        if (!originDataReady) {
            List<DData> origins = Datas.getData("localization");
            for (DData dData : origins) {
                String key = ((DBean) dData).getDataByFieldName("origin", false).toString();
                String value = ((DBean) dData).getDataByFieldName("localization", false).toString();
                originData.put(key, value);
            }
            originDataReady = true;
        }
        return originData.getOrDefault(origin, "");
    }

    private static String getCellStringValue(Cell cell) {
        // A whole-number numeric cell loses its ".0", so 3.0 gives "3" while 2.5 stays "2.5".
        // Types other than numeric and string give the text "error".
        switch (cell.getCellType()) {
            case Cell.CELL_TYPE_NUMERIC: // 数字
                double val = cell.getNumericCellValue();
                long longVal = (long)val;
                if (longVal == val) {
                    return String.valueOf(longVal);
                } else {
                    return String.valueOf(val);
                }
            case Cell.CELL_TYPE_STRING: // 字符串
                return cell.getRichStringCellValue().getString();
            default:
                return "error";
        }
    }

    private static void loadOriginData(String filename) throws Exception {
    }

    private static void outputToExcel(String dir, String filename) throws Exception {
        String filePath = dir + "/" + filename;
        File file = new File(filePath);
        // Missing parent directories are created, and any old file is deleted before the new
        // workbook is built.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        XSSFWorkbook workbook = new XSSFWorkbook();
        CellStyle cellStyle = workbook.createCellStyle();
        // 黄色
        cellStyle.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
        // 图案
        cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        // Rows are grouped by module into a TreeMap, so sheets come out sorted by module name. Any
        // repeated key throws before the workbook is written.
        HashSet<String> strSet = new HashSet<>();
        SortedMap<String, List<LocalizationData>> moduleName2Data = new TreeMap<>();
        for (LocalizationData localizationData : allData) {
            String module = localizationData.module;
            List<LocalizationData> moduleData = moduleName2Data.computeIfAbsent(module, k -> new ArrayList<>());
            moduleData.add(localizationData);
            if (strSet.contains(localizationData.dataKey)) {
                throw new Exception("duplicated str:" + localizationData.dataKey);
            } else {
                strSet.add(localizationData.dataKey);
            }
        }
        for (Map.Entry<String, List<LocalizationData>> entry: moduleName2Data.entrySet()) {
            // The module string is used directly as the sheet name.
            Sheet sheet = workbook.createSheet(entry.getKey());
            Row firstRow = sheet.createRow(0);
            for (int i = 0; i < title.length; i++) {
                Cell cell = firstRow.createCell(i, Cell.CELL_TYPE_STRING);
                cell.setCellValue(title[i]);
            }
            // Data rows start at 1, below the header, and keep the order of collection within each
            // sheet.
            int rowCount = 1;
            for (LocalizationData localizationData: entry.getValue()) {
                Row row = sheet.createRow(rowCount++);
                // key字符串
                Cell cell0 = row.createCell(0, Cell.CELL_TYPE_STRING);
                cell0.setCellValue(localizationData.dataKey);
                // 原始字符串
                Cell cell1 = row.createCell(1, Cell.CELL_TYPE_STRING);
                cell1.setCellValue(localizationData.originStr);
                // 原表索引标识数据
                Cell cell2 = row.createCell(2, Cell.CELL_TYPE_STRING);
                cell2.setCellValue(localizationData.indexStr);
                // 翻译后文本
                Cell cell3 = row.createCell(3, Cell.CELL_TYPE_STRING);
                cell3.setCellValue(localizationData.localization);
            }
        }

        // The stream is closed by try-with-resources before the workbook itself is closed.
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            workbook.write(out);
        }
        workbook.close();
    }

    private static Options prepareOptions() {
        Options options = new Options();
        // Options x, d and o are required. Leaving one out makes the parser throw a
        // ParseException, which main reports together with the help text.
        options.addRequiredOption("x", "xml", true, "root xml define file. 根定义文件（如cfg.xml）");
        options.addOption("g", "group", true, "group.  数据分组（如server,client）");
        options.addRequiredOption("d", "outputdir", true, "string-collector output dir.");
        options.addRequiredOption("o", "outputfile", true, "string-collector output file name.");
        options.addOption("s", "sourcefile", true, "origin localization data file.");
        options.addOption("h", "help", false, "show help. 显示帮助");
        return options;
    }

    private static void showHelp(Options options) {
        HelpFormatter formatter = new HelpFormatter();
        formatter.printHelp("java -classpath perfect_gen.jar perfect.gen.cfg.Main", options);
    }

    /**
     * Maps each XML element name to a handler. A config element both defines a bean and creates a
     * Table, group elements are ignored, and ref builds a Ref. This must run after Config holds
     * the XML path, because load reads it from there.
     */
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
            // Help is checked before any configuration is touched, and the run ends right after
            // printing it.
            if (cmd.hasOption('h')) {
                showHelp(options);
                return;
            }

            Config config = Config.getIns();
            config.setXmlFile(cmd.getOptionValue("x"));
            // The root directory is the folder containing the root XML file.
            config.setRootDir(new File(config.getXmlFile()).getParent());
            config.setGroup(cmd.getOptionValue("g"));
            // The -d value is stored as the data directory and is also the output directory passed
            // to outputToExcel.
            config.setDataDir(cmd.getOptionValue("d"));

            // Both definition flags are set before load() runs.
            DefConfig.autoGenBeanId = true;
            DefConfig.autoGenBeanVariableIdByName = true;

            // Order matters: definitions are loaded and resolved first, then table data is loaded.
            // Only after that do the tables hold data for collectTable to read.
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

            // 加载原始文本数据
            loadOriginData(cmd.getOptionValue("s"));

            // Each table adds its strings to allData in the order Table.getAll returns the tables.
            for (Table table : Table.getAll()) {
                collectTable(table);
            }

            // 输出字符串集合和本地化映射文件
            outputToExcel(cmd.getOptionValue("d"), cmd.getOptionValue("o"));
        } catch (ParseException e) {
            // A bad command line prints the parser message and the help, and main returns without
            // calling System.exit.
            System.err.println("参数不合法 ==> " +  e.getMessage());
            showHelp(options);
        } catch (Exception e) {
            // Other failures are printed and end the run with exit status 255.
            e.printStackTrace();
            System.exit(-1);
        }
    }
}
