/*
 * Each instance describes one configuration table declared by an XML element and registers itself
 * in a static registry keyed by its lower-cased name. The calls have to run in order. Construction
 * comes first. resolveAll then binds the key field and the list and map types. loadAllOnly reads
 * records from the input sources, indexes them, publishes them through Datas and validates them.
 * localizeAll may follow, and exportAll writes a .data file for each table its group selects. The
 * getJava, getCs, getEditor and getLua methods emit source text whose shape depends on the mode
 * and on the types set by resolve, so they need resolveAll to have run. The static flags isLoaded
 * and isLocalized make loading and localizing run at most once per process.
 */
package perfect.gen.cfg.def;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

import perfect.data.Datas;
import perfect.data.Octets;
import perfect.data.type.DArray;
import perfect.data.type.DBean;
import perfect.data.type.DData;
import perfect.data.type.DList;
import perfect.def.BaseBean;
import perfect.def.IDefType;
import perfect.def.Types;
import perfect.def.type.TBean;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TType;
import perfect.gen.cfg.Config;
import perfect.gen.cfg.Localization;
import perfect.util.DataUtils;
import perfect.util.DefUtils;
import perfect.util.FileUtils;
import perfect.util.Util;
import perfect.util.XmlUtils;
import perfect.visitor.data.OctetsExport;
import perfect.visitor.data.ValidateData;

public class Table implements IDefType {
	/**
	 * Holds every constructed table under its lower-cased short name. Insertion order is kept, so
	 * resolving, loading, validating, localizing and exporting all walk the tables in the order
	 * they were registered.
	 */
	private final static Map<String, Table> tables = new LinkedHashMap<>();
	
	private final String xmlFile;
	private final String xmlDir;
	private final String module;
	private final String name;
	private final String fullName;
	private final ETableMode mode;
	private final EExcelDataMode dataMode;

	private final Input input;
	
	/**
	 * Holds the records in source order. A source whose data is a DList adds each element, so a
	 * LIST or MAP table gets one entry per row.
	 */
	private final List<DData> records = new ArrayList<>();

	// only index
	private final Map<DData, DData> recordByIndex = new HashMap<>();

	/**
	 * Set by resolve only in MAP mode, while tableListType is set for LIST and MAP and is also
	 * reassigned by the getter generators.
	 */
	private TMap tableMapType;
	private TList tableListType;
	
	/**
	 * Holds the name of the key field, taken from the index attribute or, if that is empty, from
	 * the bean's first field. It stays null for tables that are not MAP.
	 */
	private String strIndex;
	private TType keyType;
	private TBean valueType;
	private Field index;
	
	/**
	 * Both flags are static, so they cover all tables together rather than each one.
	 */
	private static boolean isLoaded;
	private static boolean isLocalized;

	/**
	 * Stays true when the element has no group attribute, so ungrouped tables are always exported.
	 */
	private boolean shouldOutput = true;
	private Set<String> groups = new HashSet<String>();

	public Table(String file, String module, Element ele) {
		this.xmlFile = file;
		this.xmlDir = new File(file).getParent();
		this.module = module;
		this.name = ele.getAttribute("name");
		this.fullName = DefUtils.combineName(module, name);

		// The record type is the bean registered in Types under the same full name as the table.
		var valueBean = (Bean) Types.get(fullName);
		this.valueType = new TBean(valueBean);
		
		// Example: groups "Client" and "Server" are stored as "client" and "server". A configured
		// group of "SERVER" lower-cases to "server" and matches, so the table is output.
		// Export-all mode outputs it whatever its groups are.
		if (ele.hasAttribute("group")) {
			String[] gs = XmlUtils.splitAttr(ele, "group");
			for (var g : gs) {
				groups.add(g.toLowerCase());
			}
			shouldOutput = Config.getIns().shouldExportAll()
				|| groups.isEmpty()
				|| groups.contains(Config.getIns().getGroup().toLowerCase());
		}

		mode = ETableMode.parse(ele.getAttribute("mode"));
		if(mode == null) {
			DefUtils.error(file, "table:%s mode:%s 非法", fullName, ele.getAttribute("mode"));
		}
		
		dataMode = EExcelDataMode.parse(ele.getAttribute("datamode"));
		if(dataMode == null) {
			DefUtils.error(file, "table:%s datamode:%s 非法", fullName, ele.getAttribute("datamode"));
		}
		
		// The key field is marked at construction, before resolve runs, so later code that reads
		// the bean's fields can already tell which one is the key.
		if(mode == ETableMode.MAP) {
			strIndex = ele.getAttribute("index");
			if(strIndex.isEmpty()) {
				strIndex = valueBean.getFields(false).get(0).getOriginName();
			}
			// A name that is no field is reported by resolve().
			var keyField = valueBean.getFieldByName(strIndex);
			if (keyField != null) {
				keyField.setKeyField();
			}
		}
		
		String[] inputs = XmlUtils.splitAttr(ele, "input");
		if(inputs.length == 0) {
			DefUtils.error(file, "table:%s input不能为空", fullName);
		}
		
		// Input receives the raw input entries together with the XML file's directory, against
		// which they are resolved.
		input = new Input(this, xmlDir, inputs);

		// Registering under the lower-cased name makes two tables whose names differ only in case
		// collide and be reported as duplicates. Table.get also expects the lower-cased name.
		Table.register(name.toLowerCase(), this);
	}

	public static Table get(String name) {
		return tables.get(name);
	}
	
	static public void register(String name, Table table) {
		// put replaces the earlier entry. The message names both tables and the XML file of the
		// earlier one.
		Table oldTable = tables.put(name, table);
		if (oldTable != null) {
			DefUtils.error(table.xmlFile, "表:%s 与表:%s xml:%s 重复", table.getFullName(), oldTable.getFullName(),
				oldTable.getXmlFile());
		}
	}
	
	static public Collection<Table> getAll() {
		return tables.values();
	}

	/**
	 * Builds a new list of the tables whose group allows output, in registration order.
	 */
	static public Collection<Table> getOutputAll() {
		Collection<Table> output = new ArrayList<>();
		for (var t : tables.values()) {
			if (t.shouldOutput) {
				output.add(t);
			}
		}
		return output;
	}


	/**
	 * Must run before any code generator that reads keyType, index, tableMapType or tableListType.
	 */
	public static void resolveAll() {
		for (var t : tables.values()) {
			t.resolve();
		}
	}
	
	/**
	 * When the strict-check flag in Config reports failure after loading and localizing, the
	 * process exits with status -1 so that no new configuration is written.
	 */
	static public void loadAllAndLocalize(boolean needLocalize) throws Exception {
		loadAllOnly();
		if(needLocalize) {
			localizeAll();
		}
		if (!Config.getIns().getStrictCheckPass()) {
			System.err.printf("\n配置检查失败！不会生成新配置。\n");
			System.exit(-1);
		}
	}

	/**
	 * Every table is loaded, and has published its records to Datas, before the first record of
	 * any table is validated.
	 */
	static public void loadAllOnly() throws Exception {
		if (isLoaded) {
			return;
		}
		
		for (var t : tables.values()) {
			t.load();
		}

		for (var t : tables.values()) {
			for (var r : t.records) {
				// The validator is one shared instance, so it is told the current table and record
				// before each visit.
				ValidateData.Ins.setCurrentValidateRecord(t, r);
				r.accept(ValidateData.Ins);
			}
		}
		isLoaded = true;
	}
	
	/**
	 * Each table gets its own Localization, and every record is cast to DBean, so all records are
	 * expected to be beans.
	 */
	static private void localizeAll() {
		if (isLocalized) {
			return;
		}
		for (var t : tables.values()) {
			var localization = new Localization(t);
			for (var r : t.records) {
				localization.replaceStringOfBean((DBean) r);
			}
		}
		isLocalized = true;
	}

	/**
	 * Writes each output table to the data directory as its lower-cased name plus ".data", for
	 * example table Item to item.data. That is the name the generated constructors pass to
	 * createOctets. Only the unread bytes of the Octets are saved.
	 */
	static public void exportAll() {
		for (var t : tables.values()) {
			if (t.shouldOutput) {
				var data = t.getExportData();
				FileUtils.saveByPath(data.copyRemainData(),
					Paths.get(Config.getIns().getDataDir(), t.getTableVarName() + ".data").toString());
			}
		}
	}
	
	@Override
	public String toString() {
		return String.format("{name:%s,module:%s,valueType:%s}", name, module, valueType.getBean().getFullName());
	}

	public String getXmlFile() {
		return xmlFile;
	}

	public String getModule() {
		return module;
	}
	
	public String getName() {
		return name;
	}

	public String getTableVarName() {
		return name.toLowerCase();
	}

	public String getFullName() {
		return fullName;
	}

	/**
	 * The table name gets a "__" prefix and is then combined with the module.
	 */
	public String getFullNameForLua() {
		return DefUtils.combineName(module, "__" + name);
	}

	public String getFullNameForLuaRequire() {
		return getFullNameForLua();
	}

	/**
	 * For a module that begins with "cfg", the postfix is inserted after those three characters.
	 * Example: module "cfg.item" with postfix P gives "cfgP.item", then combined with "__" plus
	 * the name. Other modules use the plain require name.
	 */
	public String getFullNameForLuaLanRequire() {
		if (module.startsWith("cfg")) {
			return DefUtils.combineName("cfg" + Util.getLuaModulePostfix() + module.substring(3), "__" + name);
		} else {
			return getFullNameForLuaRequire();
		}
	}

	public boolean isLuaTableDelayLoad() {
		return Config.getIns().isLuaDelayTable(name);
	}

	public TBean getValueType() {
		return valueType;
	}

	/**
	 * ONE yields the bean type itself. LIST and MAP both yield the list type, which stays null
	 * until resolve or a getter generator sets it.
	 */
	public TType getTableExtensionType() {
		switch(mode) {
		case ONE:
			return valueType;
		case LIST:
			return tableListType;
		case MAP:
			return tableListType;
		}
		return null;
	}
	
	public ETableMode getMode() {
		return mode;
	}
	
	public boolean isCanIndex() {
		return mode.canIndex();
	}
	
	public final boolean isOne() {
		return mode == ETableMode.ONE;
	}
	
	public final boolean isMap() {
		return mode == ETableMode.MAP;
	}

	public final boolean isList() {
		return mode == ETableMode.LIST;
	}
	
	public final boolean isXmlTable() {
		return input.hasXmlSource();
	}
	

	/**
	 * Emits Java that reads the table's .data file. For MAP, the list is read first and a map
	 * sized to the list is filled from it, so the map and the list share the same record objects.
	 */
	public String getJavaConstructor() {
		String os = "createOctets(\"" + getTableVarName() + ".data\")";
		StringBuilder s = new StringBuilder();
		switch(mode) {
		case ONE:
			s.append(String.format("%s = %s;", getTableVarName(), valueType.getJavaUnmarshal(os)));
			break;
		case LIST:
			s.append(String.format("%sList = %s;", getTableVarName(), tableListType.getJavaUnmarshal(os)));
			break;
		case MAP:
			s.append(String.format("%sList = %s;\n", getTableVarName(), tableListType.getJavaUnmarshal(os)));
			s.append(String.format("%sMap = %s;", getTableVarName(),
					TType.getJavaNewMap(keyType, valueType, getTableVarName() + "List.size()")));
			// The generated loop uses the key field's code name from getName, while load and
			// getLuaListToMap look the field up by getOriginName.
			s.append(String.format("for(var v : %sList) { %sMap.put(v.%s, v); }", getTableVarName(), getTableVarName(), index.getName()));
			break;
		}
		return s.toString();
	}
	
	/**
	 * MAP adds a map field, a keyed getter and a map getter. LIST and MAP both get a list field
	 * and getter, and ONE gets a single field and getter. This also sets tableListType for non-ONE
	 * tables.
	 */
	public String getJavaGetters() {
		StringBuilder s = new StringBuilder();
		String tableVarName = getTableVarName();
		if(mode == ETableMode.MAP) {
			s.append(String.format("private %s %sMap;\n", tableMapType.getJavaTypeName(), tableVarName));
			
			s.append(String.format("public %s get%s(%s key) { return %sMap.get(key); }\n",
					valueType.getJavaTypeName(), getName(), keyType.getJavaTypeName(), tableVarName));
			
			s.append(String.format("public %s get%sMap() { return %sMap; }\n",
					tableMapType.getJavaTypeName(), getName(), tableVarName));
		}
		if(mode != ETableMode.ONE) {
			tableListType = new TList(valueType);
			s.append(String.format("private %s %sList;\n", tableListType.getJavaTypeName(), tableVarName));
			s.append(String.format("public %s get%sList() { return %sList; }\n",
					tableListType.getJavaTypeName(), getName(), tableVarName));
		}
		if(mode == ETableMode.ONE) {
			s.append(String.format("private %s %s;\n", valueType.getJavaTypeName(), tableVarName));
			s.append(String.format("public %s get%s() { return %s; }\n",
					valueType.getJavaTypeName(), getName(), tableVarName));
		}
		return s.toString();
	}
	
	/**
	 * ONE returns a call with no trailing semicolon. LIST and MAP delegate to the list type, and
	 * the map needs no separate pass because it holds the same objects.
	 */
	public String getJavaResolve() {
		StringBuilder s = new StringBuilder();

		switch (mode) {
		case ONE:
			s.append(String.format("%s.resolve(this)", getTableVarName()));
			break;

		case LIST:
		case MAP:
			return tableListType.getJavaResolve("this", getTableVarName() + "List");
		}
		return s.toString();
	}

	/**
	 * The C# form builds the map with Dictionary.Add, which throws on a repeated key. load has
	 * already reported any such key.
	 */
	public String getCsConstructor() {
		String os = "CreateOctets(\"" + getTableVarName() + ".data\")";
		StringBuilder s = new StringBuilder();
		switch(mode) {
		case ONE:
			s.append(String.format("%s = %s;", getTableVarName(), valueType.getCsUnmarshal(os)));	
			break;
		case LIST:
			s.append(String.format("%sList = %s;", getTableVarName(), tableListType.getCsUnmarshal(os)));	
			break;
		case MAP:
			s.append(String.format("%sList = %s;\n", getTableVarName(), tableListType.getCsUnmarshal(os)));
			s.append(String.format("%sMap = %s;", getTableVarName(), tableMapType.getCsDefaultValue()));
			s.append(String.format("foreach(var v in %sList) { %sMap.Add(v.%s, v); }", getTableVarName(), getTableVarName(), index.getName()));
			break;
		}
		return s.toString();
	}
	
	public String getCsGetters() {
		StringBuilder s = new StringBuilder();
		String tableVarName = getTableVarName();
		if(mode == ETableMode.MAP) {
			s.append(String.format("private %s %sMap;\n", tableMapType.getCsTypeName(), tableVarName));
			
			// TryGetValue lets the generated getter return null for a missing key instead of
			// throwing as the C# indexer would.
			s.append(String.format("public %s Get%s(%s key) { return %sMap.TryGetValue(key, out var v) ? v : null; }\n",
					valueType.getCsTypeName(), getName(), keyType.getCsTypeName(), tableVarName));
			
			s.append(String.format("public %s Get%sMap() { return %sMap; }\n",
					tableMapType.getCsTypeName(), getName(), tableVarName));
		}
		if(mode != ETableMode.ONE) {
			tableListType = new TList(valueType);
			s.append(String.format("private %s %sList;\n", tableListType.getCsTypeName(), tableVarName));
			s.append(String.format("public %s Get%sList() { return %sList; }\n",
					tableListType.getCsTypeName(), getName(), tableVarName));
		}
		if(mode == ETableMode.ONE) {
			s.append(String.format("private %s %s;\n", valueType.getCsTypeName(), tableVarName));
			s.append(String.format("public %s Get%s() { return %s; }\n",
					valueType.getCsTypeName(), getName(), tableVarName));
		}
		return s.toString();
	}
	
	private List<String> getXmlDirRelativePath() {
		return input.getXmlInputs();
	}
	
	public String getCsResolve() {
		StringBuilder s = new StringBuilder();

		switch (mode) {
		case ONE:
			s.append(String.format("%s.Resolve(this)", getTableVarName()));
			break;

		case LIST:
		case MAP:
			return tableListType.getCsResolve("this", getTableVarName() + "List");
		}
		return s.toString();
	}
	
	/**
	 * Needs load to have run. It lists each record's source file relative to the root directory as
	 * a C# verbatim string, so backslashes in paths need no escaping. In MAP mode the order
	 * follows the HashMap's iteration, not the record order.
	 */
	public String getEditorXmlFileNames() {
		if (!isXmlTable()) {
			return "";
		}
		StringBuilder s = new StringBuilder();

		s.append("public static readonly String[] ").append(getTableVarName()).append("FileNames = \n")
		.append("{ \n");

		switch (mode) {
		case ONE:
		case LIST:			
			for (var d : records) {
				s.append("@\"").append(
					FileUtils.getRelativePath(
						d.getDataSource().getFile(), Config.getIns().getRootDir())
				).append("\",\n");
			}
			s.append("};\n");
			break;
		case MAP:
			for (var d : recordByIndex.values()) {
				s.append("@\"").append(
					FileUtils.getRelativePath(
						d.getDataSource().getFile(), Config.getIns().getRootDir())
				).append("\",\n");
			}
			s.append("};\n");
			break;
		}
		return s.toString();
	}
	
	/**
	 * When isMap is false, a "var" prefix makes the map a local. Every call in this class passes
	 * true, so the map is assigned to the field.
	 */
	private void appendInitialMap(StringBuilder s, String os, boolean isMap) {
		s.append(String.format("%sList = %s;", getTableVarName(), tableListType.getCsUnmarshal(os))).append("\n");
		if (!isMap) {
			s.append("var ");
		}
		s.append(String.format("%sMap = %s;", getTableVarName(), tableMapType.getCsDefaultValue())).append("\n");
		s.append(String.format("foreach(var v in %sList) { %sMap.Add(v.%s, v); }", getTableVarName(), getTableVarName(), index.getName()));
		s.append("\n");		
	}
	
	/**
	 * Emits a C# array of the input directories, each resolved against the XML file's directory
	 * and made relative to the root, then a call to GetDirFileNames. It returns the variable name,
	 * for example "itemFileNames" for table Item.
	 */
	private String appendGetFileNames(StringBuilder s) {
		String fileNames = getTableVarName() + "FileNames";
		String pathNames = getTableVarName() + "DirNames";
		List<String> paths = getXmlDirRelativePath();
		s.append("string[] ").append(pathNames).append(" = \n")
			.append("{ \n");
		for (var path : paths) {
			s.append("@\"").append(
				FileUtils.getRelativePath(new File(xmlDir, path).getPath()
					, Config.getIns().getRootDir())
			).append("\",\n");
		}
		s.append("};\n");
		s.append("List<string> ").append(fileNames).append(" = GetDirFileNames(").append(pathNames).append(");").append("\n");
		return fileNames;
	}


	/**
	 * The generated loop parses each listed file into a record and tags it with the file name so
	 * the editor knows where each record came from.
	 */
	private void appendFillCollection(StringBuilder s, String fileNames, boolean isMap) {
		s.append("for (int i = 0; i < ").append(fileNames).append(".Count; ++i) { \n");
		s.append("string fileName = ").append(fileNames).append("[i];\n");
		s.append("XmlElement ele = CreateXmlElement(fileName);\n");
		s.append(String.format("var v = %s;\n", valueType.getXmlUnmarshal("ele")));
		s.append(String.format("v.FileName = fileName;\n", getTableVarName()));
		// A record read from an XML file replaces any record with the same key that was already in
		// the list, so the XML copy wins over the binary data. A LIST table has no key, so its XML
		// records are only added.
		if (isMap) {
			s.append(String.format("if (%sMap.ContainsKey(v.%s)) { %sList.Remove(%sMap[v.%s]); }\n", 
					getTableVarName(), index.getName(),
					getTableVarName(), getTableVarName(), index.getName()));
		}
		s.append(String.format("%sList.Add(v);\n", getTableVarName()));
		if (isMap) {
			s.append(String.format("%sMap[v.%s] = v;\n", getTableVarName(), index.getName()));
		}
		s.append("}\n");
	}


	/**
	 * Tables without XML sources read only the .data file, like getCsConstructor. XML tables are
	 * wrapped in braces so the emitted locals such as fileName and ele stay scoped to this table's
	 * block.
	 */
	public String getEditorConstructor() {
		StringBuilder s = new StringBuilder();
		if (!isXmlTable()) {
			String os = "CreateOctets(\"" + getTableVarName() + ".data\")";
			switch (mode) {
			case ONE:
				s.append(String.format("%s = %s;", getTableVarName(), valueType.getCsUnmarshal(os)));
				break;
			case LIST:
				s.append(String.format("%sList = %s;", getTableVarName(), tableListType.getCsUnmarshal(os)));
				break;
			case MAP:
				appendInitialMap(s, os, true);
				break;
			}
		} else {
			s.append("{\n");
			String os = "CreateOctets(\"" + getTableVarName() + ".data\")";
			switch (mode) {
			case ONE: {
				String fileNames = appendGetFileNames(s);
				// A ONE table takes only the first listed file and ignores any others.
				s.append("string fileName = ").append(fileNames).append("[0];\n");
				s.append("XmlElement ele = CreateXmlElement(fileName);");
				s.append(String.format("%s = %s;", getTableVarName(), valueType.getXmlUnmarshal("ele")));
				break;
			}
			case LIST:			
				// A LIST table has no key to match its XML records against those in the .data, so
				// like a ONE table it takes them from the XML files alone.
				s.append(String.format("%sList = %s;\n", getTableVarName(), tableListType.getCsDefaultValue()));
				appendFillCollection(s, appendGetFileNames(s), false);
				break;
			case MAP:
				// A MAP table starts from the binary data, and its XML records are then merged in
				// by key.
				appendInitialMap(s, os, true);
				appendFillCollection(s, appendGetFileNames(s), true);
				break;
			}
			s.append("}\n");
		}
		return s.toString();
	}

    /**
     * Emits a Lua table constructor with one bean per line, or "{}" when there are no records. On
     * an exception it prints the stack trace and returns null.
     */
    public String getLuaTableValues() {
    	try {
			StringBuilder s = new StringBuilder();
			if(records.size() == 0) {
				s.append("{}");
			} else {
				s.append("{\n");
				for(var r : records) {
					s.append(String.format("%s,\n", ((DBean)r).toLuaString()));
				}
				s.append("}\n");
			}
			return s.toString();
    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}
    	return null;
    }
    
    /**
     * Maps each record's key to its position in List, counting from 1 as Lua arrays do. Example:
     * the third record with key 7 emits "[7] = List[3],".
     */
    public String getLuaListToMap() {
    	try {
			StringBuilder s = new StringBuilder();
			if(records.size() == 0) {
				s.append("{}");
			} else {
				s.append("{\n");
				int i = 1;
				for(var r : records) {
					DData indexValue = ((DBean)r).getDataByFieldName(index.getOriginName(), true);
					s.append(String.format("[%s] = List[%d],\n", indexValue.toLuaKeyString(), i++));
				}
				s.append("}\n");
			}
			return s.toString();
    	} catch(Exception ex) {
    		// The template engine drops what a getter throws, so the run stops here with exit
    		// status -1 rather than write a module without its map.
    		ex.printStackTrace();
    		System.exit(-1);
    	}
    	return null;
    }

	/**
	 * Emits CfgMgr accessor functions with Lua annotation comments. Every one of them passes the
	 * language-specific require name to ConfigUtil.
	 */
	public String getLuaGetters() {
		StringBuilder s = new StringBuilder();
		String tableVarName = getTableVarName();
		if(mode == ETableMode.MAP) {
			s.append("\n---@return ").append(valueType.getLuaTypeString()).append("\n");
			s.append("---@param k ").append(keyType.getLuaTypeString()).append("\n");
			s.append(String.format("function %s.Get%s(k)\n    return ConfigUtil.GetValue(\"%s\",k)\nend",
					"CfgMgr", getName(),
					getFullNameForLuaLanRequire()));

			s.append("\n---@return ").append(tableMapType.getLuaTypeString()).append("\n");
			s.append(String.format("function %s.Get%sMap()\n  return ConfigUtil.GetCfgMap(\"%s\")\nend", 
					"CfgMgr",
					getName(),
					getFullNameForLuaLanRequire()));
		}
		if(mode != ETableMode.ONE) {
			tableListType = new TList(valueType);
			s.append("\n---@return ").append(tableListType.getLuaTypeString()).append("\n");
			s.append(String.format("function %s.Get%sList()\n  return ConfigUtil.GetCfgList(\"%s\")\nend", 
					"CfgMgr",
					getName(),
					getFullNameForLuaLanRequire()));
		}
		if(mode == ETableMode.ONE) {
			s.append("\n---@return ").append(valueType.getLuaTypeString()).append("\n");
			s.append(String.format("function %s.Get%s() \n  return ConfigUtil.GetSingleton(\"%s\")\nend", 
					"CfgMgr",
					getName(),
					getFullNameForLuaLanRequire()));
		}
		return s.toString();
	}

	/**
	 * Converts strIndex to the generated naming style, so it is only meaningful for MAP tables.
	 */
	public final String getKeyName() {
		return DefUtils.convertToNameStyle(strIndex);
	}
	
	public final String getLuaKeyName() {
		return this.getKeyName();
	}
	
	/**
	 * For a dynamic bean, emits an if/elseif chain that compares p[1] with each child's id and
	 * returns that child's constructor. The first branch uses "if", later ones use "elseif", and
	 * one "end" closes the chain. A plain bean returns its constructor directly.
	 */
	public final String getLuaNewBean() {
		var bean = valueType.getBean();
		StringBuilder s = new StringBuilder();
		if (bean.isDynamic()) {
			int i = 0;
			for (BaseBean<?, ?> subBean : bean.getHierarchyChildren()) {
				subBean.getHierarchyFieldSize(true);
				String typeIdStr = "p[1]";
				if (i == 0) {
					s.append("if ").append(typeIdStr).append(" == ");
				} else {
					s.append("elseif ").append(typeIdStr).append(" == ");
				}
				++i;
				s.append(subBean.getId()).append(" then\n");
				s.append("return ");
				Util.appendNewBeanString(s, subBean, "p");
			}
			s.append("end\n");
		} else {
			s.append("return ");
			Util.appendNewBeanString(s, bean, "p");
		}
		return s.toString();
	}

	/**
	 * Looks up the key field by the name chosen in the constructor and reports an error if the
	 * bean has no such field. Its type becomes the map's key type.
	 */
	@Override
	public void resolve() {
		if(mode == ETableMode.MAP) {
			index = (Field)valueType.getBean().getFieldByName(strIndex);
			if(index == null) {
				DefUtils.error(xmlFile, "table:%s index:%s 不存在", getFullName(), strIndex);
			}
			keyType = index.getTtype();
			tableMapType = new TMap(keyType, valueType);
		}
		if(mode != ETableMode.ONE) {
			tableListType = new TList(valueType);
		}
	}

	@Override
	public void verify() {

	}

	/**
	 * All sources are loaded before any data is read from them. The records are then published
	 * through Datas in a form that depends on the mode: a key map, a list, or a single record.
	 */
	public void load() throws Exception {
		var sources = DataUtils.getDataSources(valueType, xmlDir, input.getInputs(), dataMode);
		for (var s : sources) {
			s.load();
		}
		for (var s : sources) {
			DData r = s.getData();
			if (r instanceof DList) {
				records.addAll(((DList)r).getValue());
			} else {
				records.add(r);
			}
		}
		
		if (mode == ETableMode.MAP) {
			for (var r : records) {
				var indexValue = ((DBean) r).getDataByFieldName(index.getOriginName(), false);
				if (recordByIndex.put(indexValue, r) != null) {
					DefUtils.error(xmlFile, "table:%s index:%s 重复", getFullName(), indexValue);
				}
			}
			Datas.putData(getTableVarName(), recordByIndex);
		} else if (mode == ETableMode.LIST) {
			Datas.putData(getTableVarName(), records);
		} else {
			// A ONE table must have exactly one record across all its sources, whether there are
			// none or several.
			if (records.size() != 1) {
				DefUtils.error(xmlFile, "table:%s mode=one records:%s,应该有仅只有一个记录", getFullName(), records.size());
			}
			Datas.putData(getTableVarName(), records.get(0));
		}
	}

	/**
	 * A ONE table serializes its single record on its own, and other modes wrap the records in a
	 * DArray. This matches the generated constructors, which unmarshal the bean type or the list
	 * type respectively.
	 */
	public Octets getExportData() {
		OctetsExport exporter = new OctetsExport();
		if (mode == ETableMode.ONE) {
			records.get(0).accept(exporter);
		} else {
			new DArray(records).accept(exporter);
		}

		return exporter.getData();
	}

	/**
	 * Prints each record with a running number that starts at 1.
	 */
	public void dump() {
		int i = 0;
		for(var r : records) {
			System.out.print("[" + (++i) + "] ");
			System.out.println(r);
		}
	}


}
