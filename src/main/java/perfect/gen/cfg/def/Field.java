/*
 * Describes one field of a config bean. The constructor reads the index, ref and path attributes
 * and adds a ref or path validator to the field's validator list. resolve then looks each ref up
 * through Table.get, so referenced tables must be known by then, and records the ref table and the
 * key and value types for an index. The remaining getters use those resolved types to emit Java,
 * C#, Lua and XML code snippets, so they are meaningful only after resolve succeeded.
 */
package perfect.gen.cfg.def;

import java.util.List;

import org.w3c.dom.Element;

import perfect.data.visitor.IDataVisitor;
import perfect.def.BaseField;
import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TFormat;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;
import perfect.def.type.TString;
import perfect.def.type.TType;
import perfect.util.DefUtils;
import perfect.util.XmlUtils;
import perfect.visitor.data.PathValidator;
import perfect.visitor.data.RefValidator;
import perfect.visitor.lua.type.TypeString;

public class Field extends BaseField<Bean> {
    // ref表的名字
    private final String[] refs;
    /**
     * Path names split from the element; a non-empty list adds a PathValidator and also stops the
     * field from being localized.
     */
    private final String[] paths;

    /**
     * First ref table that passed resolve's checks, together with its value type; both stay null
     * when no ref is declared.
     */
    private Table refTable;
    private TBean refValueType;


    // 索引字段名
    private final String index;
    /**
     * Types of the generated index map. indexValueType is set when the field is an array of beans,
     * and indexKeyType is set only once the named index field is found on that bean.
     */
    private TType indexKeyType;
    private TBean indexValueType;

    public Field(Bean bean, Element ele) {
        super(bean, ele);

        var strIndex = ele.getAttribute("index");
        // A missing attribute reads as an empty string, so it is stored as null and later checks
        // only test index != null.
        this.index = strIndex.isEmpty() ? null : strIndex;

        this.refs = XmlUtils.splitAttr(ele, "ref");

        // When any refs are given, one RefValidator covering all ref names is added to the list
        // from getValidators.
        List<IDataVisitor> validators = getValidators();
        if (this.refs.length > 0) {
            validators.add(new RefValidator(this.refs));
        }

        this.paths = XmlUtils.splitAttr(ele, "path");
        if (this.paths.length > 0) {
            validators.add(new PathValidator(this.paths));
        }
    }

    @Override
    public void resolve() {
        super.resolve();

        // 检查表的有效性
        for (var ref : refs) {
            // A trailing ? is removed before lookup, e.g. "Item?" is looked up as "Item"; the
            // marker is not checked further here.
            if (ref.endsWith("?")) {
                ref = ref.substring(0, ref.length() - 1);
            }
            var refTable = Table.get(ref);
            // The first missing or non-indexable table reports an error and returns, which skips
            // the remaining refs and all index checks.
            if (refTable == null) {
                DefUtils.error(getHost().getXmlFile(), "bean:%s field:%s refs:%s 不存在", getHostFullName(), getOriginName(), ref);
                return;
            }

            if (!refTable.getMode().canIndex()) {
                DefUtils.error(getHost().getXmlFile(), "bean:%s field:%s refs:%s 该表无法索引", getHostFullName(), getOriginName(), ref);
                return;
            }

            // Only the first valid ref sets refTable and refValueType; later refs are only
            // checked.
            if (this.refTable == null) {
                this.refTable = refTable;
                this.refValueType = refTable.getValueType();
            }
        }


        if (index != null) {
            // An index is accepted only on an array whose element type is a bean, because the map
            // is keyed by a field of that bean.
            if (getTtype() instanceof TArray arrayType) {
                var elementType = arrayType.getValueType();
                if (elementType instanceof TBean beanType) {
                    indexValueType = beanType;
                }
            }

            if (indexValueType == null) {
                DefUtils.error(getHost().getXmlFile(), "bean:%s filed:%s index:%s 该字段必须为array:<bean>类型才能索引", getHostFullName(), getOriginName(), index);
                return;
            } else {
                // The named field is looked up on the element bean, and its type becomes the map
                // key type.
                BaseField indexField = indexValueType.getBean().getFieldByName(index);
                if (indexField == null) {
                    DefUtils.error(getHost().getXmlFile(), "bean:%s filed:%s index:%s 该字段不存在", getHostFullName(), getOriginName(), index);
                    return;
                } else {
                    this.indexKeyType = indexField.getTtype();
                }
            }
        }
    }

    /**
     * Editor or designer groups exclude the field, and a server group also needs client; any other
     * set, including an empty one, counts as client.
     */
    private boolean canTreatAsClientGroup() {
        // 只有client group或者client/server group 才会转表。
        if (getGroups().contains("editor") || getGroups().contains("designer")) {
            return false;
        } else if (getGroups().contains("server")) {
            // 含server时，还需要含client
            return getGroups().contains("client");
        } else {
            return true;
        }
    }

    /**
     * True only for string, format or container types that are not the key field, have localize
     * set, and pass the client group test, and for which hasRefField and hasPathField are both
     * false.
     */
    public boolean needLocalize() {
        // 只有字符串及容器类型才能转成id
        TType tType = getTtype();
        var stringOrContainer = tType instanceof TString || tType instanceof TFormat || tType instanceof TList
                || tType instanceof TMap || tType instanceof TSet || tType instanceof TArray;

        // 主键不能重排转id，只有非主键的情况下，才会自动转id
        return stringOrContainer && !isKeyField() && this.localize && canTreatAsClientGroup()
                && !hasRefField() && !hasPathField();
    }
    
    public String getIndex() {
        return index;
    }

    /**
     * Returns the first ref name, which may still end in ?, since the marker is stripped only
     * inside resolve.
     */
    public String getRef() {
        return refs.length > 0 ? refs[0] : null;
    }

    /**
     * get ref reference name.
     */
    public String getRefName() {
        // E.g. a field named item with a ref gives item_ref; with no ref the result is null.
        return refs.length == 0 ? null : getName() + "_ref";
    }

    public String getLuaRefName() {
        return getRefName();
    }

    /**
     * True only for exactly one ref on a type without children; two refs or a container type give
     * false.
     */
    public boolean hasRefField() {
        return refs.length == 1 && !getTtype().hasChild();
    }

    public boolean hasPathField() {
        return paths.length > 0;
    }

    // for java
    public String getJavaIndexTypeName() {
        // Null unless resolve recorded a ref table.
        return refValueType != null ? refValueType.getJavaTypeName() : null;
    }

    // for java
    public String getJavaTableGetKeyMethod() {
        // Needs refTable set by resolve; e.g. a table named Item gives getItem, while the C# and
        // Lua variants use Get.
        return "get" + refTable.getName();
    }

    @Override
    public String getJavaUnmarshal() {
        return getTtype().getJavaUnmarshal(getName(), "os");
    }

    public String getJavaResolve() {
        return getTtype().getJavaResolve("cfgMgr", getName());
    }

    /**
     * E.g. a field named items with index id gives items_id; with no index the result is null.
     */
    private String getIndexVariableName() {
        return index != null ? getName() + "_" + index : null;
    }

    // for java
    public String getJavaIndexDefine() {
        var indexVarName = getIndexVariableName();
        // The index variable is declared as a map from the index key type to the element bean
        // type.
        var indexVarType = new TMap(indexKeyType, indexValueType);
        return String.format("public final %s %s;", indexVarType.getJavaTypeName(), indexVarName);
    }

    // generate code
    public String getJavaInitIndex() {
        // Emits a map presized to the array length and a loop that puts each element under its
        // index field, converted to code name style.
        return String.format("this.%s = %s; for(var _v : %s) { %s.put(_v.%s, _v); }",
                getIndexVariableName(),
                TType.getJavaNewMap(indexKeyType, indexValueType, getName() + ".length"),
                getName(),
                getIndexVariableName(),
                DefUtils.convertToNameStyle(index));
    }

    // for csharp
    public String getCsIndexTypeName() {
        return refValueType != null ? refValueType.getCsTypeName() : null;
    }

    // for csharp
    public String getCsTableGetKeyMethod() {
        return "Get" + refTable.getName();
    }

    public String getCsResolve() {
        return getTtype().getCsResolve("cfgMgr", getName());
    }

    @Override
    public String getCsUnmarshal() {
        return getTtype().getCsUnmarshal(getName(), "os");
    }

    @Override
    public String getCsMarshalCompatible() {
        return getTtype().getCsMarshalCompatible(getName(), "os");
    }

    @Override
    public String getCsUnmarshalCompatible() {
        return getTtype().getCsUnmarshalCompatible(getName(), "os");
    }

    // for lua
    public String getLuaConstruct() {
        return getTtype().getCfgLuaConstruct(getHost(), getName());
    }

    // 返回lua的类型字符串
    public String getLuaTypeString() {
        return getTtype().accept(TypeString.Ins);
    }

    /**
     * Appends a newline only to a non-empty construct, so a field with nothing to construct adds
     * no blank line.
     */
    public String getLuaConstructWithEol() {
        var luaConstruct = getLuaConstruct();
        if (!luaConstruct.equals("")) {
            return luaConstruct + "\n";
        }
        return "";
    }

    // for lua
    public String getLuaResolve() {
        return getTtype().getLuaResolve("CfgMgr", getName(), true);
    }

    // for lua
    public String getLuaTableGetKeyMethod() {
        return "Get" + refTable.getName();
    }

    // for csharp
    public String getCsIndexDefine() {
        var indexVarName = getIndexVariableName();
        var indexVarType = new TMap(indexKeyType, indexValueType);
        return String.format("public readonly %s %s;", indexVarType.getCsTypeName(), indexVarName);
    }

    /**
     * Like the Java version, this presizes the dictionary, here with the array's Length.
     */
    public String getCsInitIndex() {
        var indexVarType = new TMap(indexKeyType, indexValueType);
        // The indexer keeps the later element when two elements share a key, as Java and Lua do.
        return String.format("this.%s = new %s(%s.Length); foreach(var _v in %s) { %s[_v.%s] = _v; }",
                getIndexVariableName(),
                indexVarType.getCsTypeName(),
                getName(),
                getName(),
                getIndexVariableName(),
                DefUtils.convertToNameStyle(index));
    }

    // for lua
    public String getLuaInitIndex() {
        // Starts from an empty Lua table and fills it with ipairs, which walks the array from
        // index 1 up to the first nil.
        return String.format("self.%s = {}\n for i, v in ipairs(self.%s) do \n self.%s[v.%s] = v \n end",
                getIndexVariableName(),
                getName(),
                getIndexVariableName(),
                DefUtils.convertToNameStyle(index));
    }


    // for editor
    public String getXmlMarshal() {
        return getTtype().getXmlMarshal(getName(), "ele");
    }

    public String getXmlUnmarshal() {
        // Yields an assignment of the form name = <read expression on ele>.
        return getName() + " = " + getTtype().getXmlUnmarshal("ele");
    }
}
