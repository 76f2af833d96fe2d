/*
 * Describes a database table taken from a "table" XML element. The constructor records the names
 * and the raw key and value type strings, then registers the table in Types under its full name.
 * resolve turns those strings into types, and verify checks them, so resolve must run first. Until
 * resolve runs, getKey and getValue return null.
 */
package perfect.gen.xdb.def;

import org.w3c.dom.Element;

import perfect.def.IDefType;
import perfect.def.Types;
import perfect.def.type.TBean;
import perfect.def.type.TInt;
import perfect.def.type.TLong;
import perfect.def.type.TString;
import perfect.def.type.TType;
import perfect.util.DefUtils;
import perfect.util.XmlUtils;

public class Table implements IDefType {

    private final String xmlFile;
    private final String originModule;
    /**
     * Every table lands in the fixed "xtable" module, whatever module it was declared in;
     * originModule is kept only so type names resolve where they were written.
     */
    private final String module;
    private final String name;
    private final String originName;
    private final String fullName;
    private final boolean persistent;
    private final String strKey;
    private final String strValue;

    private TType key;
    private TType value;

    public Table(String xmlFile, String module, Element ele) {
        this.xmlFile = xmlFile;
        this.originModule = module;
        this.module = "xtable";
        this.originName = ele.getAttribute("name");
        // The name attribute is converted to the naming style and its first character is
        // upper-cased; fullName then joins this with "xtable".
        this.name = DefUtils.upperCaseFirstChar(DefUtils.convertToNameStyle(this.originName));
        this.fullName = DefUtils.combineName(this.module, this.name);
        // The table is persistent unless its "persistent" attribute equals "0".
        this.persistent = !XmlUtils.equalsAttr(ele, "persistent", "0");
        this.strKey = ele.getAttribute("key");
        this.strValue= ele.getAttribute("value");
        // Registration happens during construction, which is how Types.getTypes(Table.class) in
        // the generators finds every table.
        Types.register(xmlFile, this.fullName, this);
    }

    public String getXmlFile() {
        return xmlFile;
    }

    public String getOriginModule() {
        return originModule;
    }

    public String getModule() {
        return module;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public TType getKey() {
        return key;
    }

    public TType getValue() {
        return value;
    }

    @Override
    public void resolve() {
        // Type strings are resolved against the module the table was declared in, not against
        // "xtable".
        this.key = Types.create(this.originModule, this.strKey);
        this.value = Types.create(this.originModule, this.strValue);
    }

    @Override
    public void verify() {
        // Allowed keys are int, long or string, and the value must be a bean; each violation is
        // reported through DefUtils.error with the table's full name and the raw type string.
        if (!(this.key instanceof TInt) &&
                !(this.key instanceof TLong) &&
                !(this.key instanceof TString)) {
            DefUtils.error(this.xmlFile, "table:%s key:%s should be int or long or string", this.fullName, this.strKey);
        }
        if (!(this.value instanceof TBean)) {
            DefUtils.error(this.xmlFile, "table:%s value:%s should be bean", this.fullName, this.strValue);
        }
    }
}
