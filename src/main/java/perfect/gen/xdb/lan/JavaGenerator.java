/*
 * Configures the shared generator for Java output: templates under template/xdb/java, the pcore
 * runtime classes, the packages xbean and xtable, and files saved through FileUtils.saveJavaClass.
 */
package perfect.gen.xdb.lan;

import perfect.def.type.TType;
import perfect.gen.xdb.def.Table;
import perfect.util.FileUtils;

public class JavaGenerator extends Generator {

    public JavaGenerator() {
        super();
        this.templateDir = "template/xdb/java";
        this.importStgFile = "template/xdb/java/xdb.stg";
        this.octetsClass = "pcore.marshal.Octets";
        this.beanClass = "pcore.marshal.IMarshal";
        this.dbModule = "pcore.db";
        this.extensionModule = "xbean";
        this.extensionName = "Extensions";
        this.tagClass = "pcore.marshal.Tag";
        this.tableModule = "xtable";
        this.beanModule = "xbean";
        // The full modules equal the short ones, so each generated package matches the module part
        // of its saved file name.
        this.beanFullModule = this.beanModule;
        this.tableFullModule = this.tableModule;
        this.fileSave = FileUtils::saveJavaClass;
    }

    @Override
    protected String getTableKeyName(Table table) {
        return table.getKey().getJavaTypeName();
    }

    @Override
    protected String getTableValueName(Table table) {
        return table.getValue().getJavaTypeName();
    }

    @Override
    protected String getXdbTTypeName(TType type) {
        return type.getXdbJavaTypeName();
    }

    @Override
    protected String getTableFactoryName(TType key, TType value) {
        // Every table, whatever its key type, gets an empty factory name, unlike the C# variant's
        // "_TableRef" or "_TableLong".
        return "";
    }
}
