/*
 * Renders xdb code from StringTemplate templates. A subclass constructor fills the protected
 * settings; generate then loads the raw templates from templateDir, imports the shared .stg group
 * and writes one file per bean, one file per table, a table index and an extension class. Each
 * output goes through fileSave under Config's output directory. The four protected hooks throw
 * here, so generate only works on a subclass that overrides them.
 */
package perfect.gen.xdb.lan;

import java.util.ArrayList;

import org.stringtemplate.v4.ST;
import org.stringtemplate.v4.STGroupFile;
import org.stringtemplate.v4.STRawGroupDir;

import perfect.def.DefConfig;
import perfect.def.Types;
import perfect.def.type.TInt;
import perfect.def.type.TLong;
import perfect.def.type.TType;
import perfect.gen.xdb.Config;
import perfect.gen.xdb.def.Bean;
import perfect.gen.xdb.def.Table;
import perfect.util.DefUtils;
import perfect.util.IFileSave;
import perfect.visitor.CollectDefAndComposeTypes;

public class Generator {

    /**
     * Every one of these is read by generate or its helpers, so a subclass must assign all of them
     * in its constructor.
     */
    protected String templateDir;
    protected String importStgFile;
    protected String octetsClass;
    protected String beanClass;
    protected String tagClass;
    protected String dbModule;
    protected String extensionModule;
    protected String extensionName;
    protected String tableModule;
    protected String beanModule;
    protected String tableFullModule;
    protected String beanFullModule;
    protected IFileSave fileSave;

    Generator() {
    }

    /**
     * Created anew by each generate call and shared by the gen methods that follow it.
     */
    private STRawGroupDir rawGroupDir;

    public void generate() {
        // Set globally before rendering starts; for the Java settings this combines "xbean" with
        // "Extensions".
        DefConfig.extensionFullName = DefUtils.combineName(extensionModule, extensionName);

        rawGroupDir = new STRawGroupDir(this.templateDir);
        STGroupFile groupFile = new STGroupFile(this.importStgFile);
        // The import lets templates in the directory call the shared templates defined in the .stg
        // file.
        rawGroupDir.importTemplates(groupFile);
        genBeans();
        genTables();
        genAllTable();
        genExtensions();
    }

    /**
     * Throws in the base class; JavaGenerator and CsGenerator override this and the three hooks
     * below.
     */
    protected String getTableKeyName(Table table) {
        throw new RuntimeException();
    }

    protected String getTableValueName(Table table) {
        throw new RuntimeException();
    }

    protected String getXdbTTypeName(TType type) {
        throw new RuntimeException();
    }

    protected String getTableFactoryName(TType key, TType value) {
        throw new RuntimeException();
    }

    private void genBeans() {
        for (Bean bean : Types.getTypes(Bean.class).values()) {
            ST st = rawGroupDir.getInstanceOf("bean");
            st.add("BEAN_CLASS", this.beanClass);
            st.add("OCTETS_CLASS", this.octetsClass);
            st.add("TAG_CLASS", this.tagClass);
            st.add("DB_MODULE", this.dbModule);
            st.add("name", bean.getName());
            st.add("bean", bean);
            st.add("module", this.beanFullModule);
            // The file name combines beanModule with the bean name, so each bean becomes its own
            // file.
            this.fileSave.save(st.render(), Config.getIns().getOutputDir(), DefUtils.combineName(this.beanModule, bean.getName()));
        }
    }

    private void genExtensions() {
        ST st = rawGroupDir.getInstanceOf("extension");
        st.add("module", this.extensionModule);
        st.add("name", this.extensionName);
        st.add("OCTETS_CLASS", this.octetsClass);
        // Copies the composed types that Main's collectAll gathered, so this relies on collectAll
        // having run before generate.
        st.add("types", new ArrayList<>(CollectDefAndComposeTypes.Ins.getTypes().values()));
        this.fileSave.save(st.render(), Config.getIns().getOutputDir(), DefUtils.combineName(this.beanModule, this.extensionName));
    }

    /**
     * Example: with dbModule "pcore.db", a long key and bean value V give "pcore.db.TableLong<V>",
     * while a string key K gives "pcore.db.TableRef<K, V>"; K and V are the names that
     * getXdbTTypeName produces.
     */
    private String getTableName(TType key, TType value) {
        if (!(key instanceof TInt) && !(key instanceof TLong)) {
            return String.format(this.dbModule + ".TableRef<%s, %s>", getXdbTTypeName(key), getXdbTTypeName(value));
        } else {
            return String.format(this.dbModule + ".TableLong<%s>", getXdbTTypeName(value));
        }
    }

    private void genTables() {
        for (Table table : Types.getTypes(Table.class).values()) {
            ST st = rawGroupDir.getInstanceOf("table");
            st.add("name", table.getName());
            st.add("OCTETS_CLASS", this.octetsClass);
            st.add("key", getTableKeyName(table));
            st.add("value", getTableValueName(table));
            st.add("value_type", table.getValue());
            st.add("key_type", table.getKey());
            st.add("table", table);
            st.add("DB_MODULE", this.dbModule);
            st.add("module", this.tableFullModule);
            st.add("table_name", getTableName(table.getKey(), table.getValue()));
            st.add("table_factory_name", getTableFactoryName(table.getKey(), table.getValue()));
            this.fileSave.save(st.render(), Config.getIns().getOutputDir(), DefUtils.combineName(this.tableModule, table.getName()));
        }
    }

    private void genAllTable() {
        // The same "_Tables_" name is used for the class inside the template and for the saved
        // file.
        String name = "_Tables_";
        ST st = rawGroupDir.getInstanceOf("tables");
        st.add("module", this.tableFullModule);
        st.add("name", name);
        st.add("DB_MODULE", this.dbModule);
        st.add("tables", Types.getTypes(Table.class).values());
        this.fileSave.save(st.render(), Config.getIns().getOutputDir(), DefUtils.combineName(this.tableModule, name));
    }
}
