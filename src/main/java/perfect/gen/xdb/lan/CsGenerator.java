/*
 * Configures the shared generator for C# output: templates under template/xdb/cs, the Perfect
 * runtime classes, and files saved through FileUtils.saveCsClass. Table key and value names come
 * from each type's C# name.
 */
package perfect.gen.xdb.lan;

import perfect.def.type.TInt;
import perfect.def.type.TLong;
import perfect.def.type.TType;
import perfect.gen.xdb.def.Table;
import perfect.util.FileUtils;

public class CsGenerator extends Generator {

    public CsGenerator() {
        super();
        this.templateDir = "template/xdb/cs";
        this.importStgFile = "template/xdb/cs/xdb.stg";
        this.octetsClass = "Perfect.Marshal.Octets";
        this.beanClass = "Perfect.Marshal.IMarshal";
        // Two sets of names are set here: beanModule and tableModule ("bean", "table") build the
        // saved file names, while beanFullModule and tableFullModule ("db.bean", "db.table") are
        // passed to the templates as "module".
        this.dbModule = "Perfect.DB";
        this.extensionModule = "db.bean";
        this.extensionName = "Extensions";
        this.tagClass = "Perfect.Marshal.Tag";
        this.tableModule = "table";
        this.beanModule = "bean";
        this.beanFullModule = "db.bean";
        this.tableFullModule = "db.table";
        this.fileSave = FileUtils::saveCsClass;
    }

    @Override
    protected String getTableKeyName(Table table) {
        return table.getKey().getCsTypeName();
    }

    @Override
    protected String getTableValueName(Table table) {
        return table.getValue().getCsTypeName();
    }

    @Override
    protected String getXdbTTypeName(TType type) {
        return type.getXdbCsTypeName();
    }

    @Override
    protected String getTableFactoryName(TType key, TType value) {
        // Follows the same split as Generator.getTableName: an int or long key gives "_TableLong",
        // and any other key, such as a string, gives "_TableRef".
        if (!(key instanceof TInt) && !(key instanceof TLong)) {
            return "_TableRef";
        } else {
            return "_TableLong";
        }
    }
}
