/*
 * Holds one field of a bean definition read from an XML var element: its name, declared type text,
 * numeric id, separator pattern, localize flag and group filter. After construction, resolve turns
 * the type text into a TType through Types in the host's module, and mapArrayToList may then
 * rewrite that TType. Every getJava*, getCs* and getLua* method builds generated code text from
 * the resolved TType, so resolve must run before any of them. Whether the field is output is fixed
 * once in the constructor, checked against the group in Config at that moment.
 */
package perfect.def;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

import perfect.data.visitor.IDataVisitor;
import perfect.def.type.TType;
import perfect.gen.cfg.Config;
import perfect.util.DefUtils;
import perfect.util.XmlUtils;
import perfect.visitor.MapArrayToList;

public class BaseField<B extends BaseBean> implements IDefType {
	private final B host;
	private final String name;
	private final String type;
	private final int id;
	private final String sep;
	private boolean isKeyField = false;
	protected boolean localize = true;
	
	/**
	 * Stored lower-cased so that group checks ignore case; an empty set means the field has no
	 * group restriction.
	 */
	private Set<String> groups = new HashSet<String>(); // 该节点允许的分组，如果不为空，表示非这些分组的程序不需要有这个节点。
	/** 随着groups设置，决定是否处理这个节点 */
	public boolean shouldOutput = true;

	private final List<IDataVisitor> validators = new ArrayList<>();
	private TType ttype;

	public BaseField(B host, Element ele) {
		this.host = host;
		this.name = ele.getAttribute("name");
		this.type = ele.getAttribute("type");

		// With autoGenBeanVariableIdByName set, the id attribute and the field name go to
		// DefUtils.getOrGenHashIdIfNotExist; otherwise the id attribute is read as an int, with 0
		// as the default.
		this.id = DefConfig.autoGenBeanVariableIdByName
				? DefUtils.getOrGenHashIdIfNotExist(ele.getAttribute("id"), this.name)
				: XmlUtils.getAttrInt(ele, "id", 0);
		this.sep = DefUtils.makeSepRegexPattern(ele.getAttribute("sep"));
		// DOM getAttribute returns an empty string for a missing attribute, so empty keeps the
		// default true; any text other than "true" in any case, such as "yes", parses to false.
		String strLocalize = ele.getAttribute("localize");
		if (!strLocalize.isEmpty())
			this.localize = Boolean.parseBoolean(strLocalize);

		if (ele.hasAttribute("group")) {
			String[] gs = XmlUtils.splitAttr(ele, "group");
			for (String g : gs)
				this.groups.add(g.toLowerCase());
			// Example: groups {client} and a configured group "Client" give true, because both
			// sides are lower-cased; without a group attribute, shouldOutput stays true.
			this.shouldOutput = Config.getIns().shouldExportAll() || this.groups.isEmpty()
					|| this.groups.contains(Config.getIns().getGroup().toLowerCase());
		}
	}

	/**
	 * The argument is lower-cased before lookup, so "SERVER" matches a stored "server".
	 */
	public boolean isGroupValid(String group) {
		if (this.groups.size() == 0) {
			return true; // default 表示没有限制
		}
		return this.groups.contains(group.toLowerCase());
	}

	/**
	 * Returns the live set, so changes made by a caller alter later isGroupValid results.
	 */
	public Set<String> getGroups() {
		return groups;
	}

	public void setKeyField() {
		this.isKeyField = true;
	}

	public boolean isKeyField() {
		return isKeyField;
	}

	@Override
	public String toString() {
		return String.format("{name=%s,bean=%s,id:%d,type:%s}", this.name, this.host.getFullName(), this.id, this.type);
	}

	public B getHost() {
		return this.host;
	}

	public String getName() {
		return this.name;
	}

	public String getLuaName() {
		return name;
	}
	
	public String getCsGetterSetterName() {
		return DefUtils.upperCaseFirstChar(this.getName());
	}

	public String getGetterName() {
		return "get" + DefUtils.upperCaseFirstChar(this.getName());
	}

	public String getSetterName() {
		return "set" + DefUtils.upperCaseFirstChar(this.getName());
	}

	public String getOriginName() {
		return this.name;
	}

	public String getHostFullName() {
		return this.host.getFullName();
	}

	public String getType() {
		return this.type;
	}

	public int getId() {
		return this.id;
	}

	public String getSep() {
		return this.sep;
	}
	
	public List<IDataVisitor> getValidators() {
		return validators;
	}

	public TType getTtype() {
		return ttype;
	}
	
	
	@Override
	public void resolve() {
		// Reassigns ttype from the type text, so calling this again discards any mapArrayToList
		// rewrite.
		ttype = Types.create(this.host.getModule(), DefUtils.splitTypes(this.type));
	}

	@Override
	public void verify() {
		
	}
	
	public void mapArrayToList() {
		// Needs resolve first; the visitor result replaces the field's type for every later code
		// getter.
		ttype = ttype.accept(MapArrayToList.Ins);
	}
	
	// Java
	public String getJavaToString() {
		return getTtype().getJavaToString(getName());
	}
	
	public String getJavaToString2() {
		// Same as getJavaToString, but the generated code reads the value through the getter call,
		// for example "getCount()", instead of the field name.
		return getTtype().getJavaToString(getGetterName() + "()");
	}
	
	public String getJavaMarshal() {
		return getTtype().getJavaMarshal(this.getName(), "os");
	}

	public String getJavaUnmarshal() {
		return getTtype().getJavaUnmarshal(this.getName(), "os");
	}

	public String getJavaMarshalCompatible() {
		TType type = getTtype();
		// When the type needs embedded octets, the field is encoded into the scratch stream _os,
		// cleared first, and then written to os as one octets block; otherwise it is encoded
		// straight into os. The generated code expects both os and _os to be in scope.
		if (type.getNeedEmbedOctets()) {
			return String.format("{ _os.clear(); %s; os.writeOctets(_os);}",
					type.getJavaMarshalCompatible(this.getName(), "_os"));
		} else {
			return type.getJavaMarshalCompatible(this.getName(), "os") + ";";
		}
	}

	public String getJavaUnmarshalCompatible() {
		TType type = getTtype();
		// Mirrors getJavaMarshalCompatible: reads one octets block into _os and decodes the field
		// from it, so both sides must agree on getNeedEmbedOctets for the same type.
		if (type.getNeedEmbedOctets()) {
			return String.format("{ _os.clear(); os.readOctets(_os); %s; }",
					type.getJavaUnmarshalCompatible(this.getName(), "_os"));
		} else {
			return type.getJavaUnmarshalCompatible(this.getName(), "os") + ";";
		}
	}

	public String getXdbJavaMarshalCompatible() {
		// Builds the same text as getJavaMarshalCompatible.
		TType type = getTtype();
		if (type.getNeedEmbedOctets()) {
			return String.format("{ _os.clear(); %s; os.writeOctets(_os);}",
					type.getJavaMarshalCompatible(this.getName(), "_os"));
		} else {
			return type.getJavaMarshalCompatible(this.getName(), "os") + ";";
		}
	}

	public String getXdbJavaUnmarshalCompatible() {
		// Builds the same text as getJavaUnmarshalCompatible.
		TType type = getTtype();
		if (type.getNeedEmbedOctets()) {
			return String.format("{ _os.clear(); os.readOctets(_os); %s; }",
					type.getJavaUnmarshalCompatible(this.getName(), "_os"));
		} else {
			return type.getJavaUnmarshalCompatible(this.getName(), "os") + ";";
		}
	}

	// C#
	public String getXdbCsMarshalCompatible() {
		TType type = getTtype();
		// Same octets wrapping as the Java form, using the C# method names Clear and WriteOctets.
		if (type.getNeedEmbedOctets()) {
			return String.format("{ _os.Clear(); %s; os.WriteOctets(_os);}",
					type.getCsMarshalCompatible(this.getName(), "_os"));
		} else {
			return type.getCsMarshalCompatible(this.getName(), "os") + ";";
		}
	}

	public String getXdbCsUnmarshalCompatible() {
		TType type = getTtype();
		if (type.getNeedEmbedOctets()) {
			return String.format("{ _os.Clear(); os.ReadOctets(_os); %s; }",
					type.getCsUnmarshalCompatible(this.getName(), "_os"));
		} else {
			return type.getCsUnmarshalCompatible(this.getName(), "os") + ";";
		}
	}

	public String getCsToString() {
		return getTtype().getCsToString(getName());
	}
	
	public String getCsMarshal() {
		return getTtype().getCsMarshal(this.getName(), "os");
	}

	public String getCsUnmarshal() {
		return getTtype().getCsUnmarshal(this.getName(), "os");
	}

	public String getCsMarshalCompatible() {
		// Unlike getXdbCsMarshalCompatible, this applies no octets wrapping and adds no trailing
		// semicolon.
		return getTtype().getCsMarshalCompatible(getName(), "os");
	}

	public String getCsUnmarshalCompatible() {
		return getTtype().getCsUnmarshalCompatible(getName(), "os");
	}

	public String getLuaMarshal() {
	    return getTtype().getLuaMarshal(getName(), "os");
	}
	
	public String getLuaUnmarshal() {
	    // Decodes through the type's RPC Lua form, getRpcLuaUnmarshal.
	    return getTtype().getRpcLuaUnmarshal(getName(), "os");
	}

}
