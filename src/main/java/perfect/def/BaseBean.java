/*
 * Models a bean definition read from one XML element, generic over its own subclass type B and
 * field type F so parent and child links keep their concrete types. The constructor reads
 * attributes and registers the bean; fields and children are then added. resolve must run before
 * the hierarchy lists, field maps and Lua index table hold anything, and verify must follow it
 * because its checks read those lists. A bean with children is a dynamic base; its hierarchy
 * fields are the parent chain's fields, root first, followed by its own.
 */
package perfect.def;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.w3c.dom.Element;

import perfect.util.DefUtils;
import perfect.util.XmlUtils;

public class BaseBean<B extends BaseBean, F extends BaseField> implements IDefType {
	private final String xmlFile;
	private final String module; // 原始的module名字
	private final String name;
	private final String fullName;
	private final B parent;
	private final boolean struct;
	/**
	 * Not final because resolve clears it for any bean that has children, even when the XML left
	 * it non-null.
	 */
	private boolean notNull;
	private final String sep;

	private final List<F> fields = new ArrayList<>();
	private final List<F> hierarchyFields = new ArrayList<>(); // 包括继承栈
	private final List<B> children = new ArrayList<>();
	private final List<B> hierarchyChildren = new ArrayList<>(); // 包括继承树

	private final Map<String, Integer> name2Id = new HashMap<>();
	private final Map<Integer, F> id2Field = new HashMap<>();

	/**
	 * Filtered views built lazily on first output-only request and never rebuilt, so they hold
	 * only the fields present at that moment.
	 */
	private List<F> outputFields = null;
	private List<F> outputHierarchyFields = null;
	/**
	 * Maps each output hierarchy field name to its 1-based position among output fields, without
	 * the inheritance shift that getLuaCfgFieldIndex adds.
	 */
	private final Map<String, Integer> luaOutputHierarchyFieldName2Index = new HashMap<>();

	private int id;

	public BaseBean(String xmlFile, String module, B parent, Element e) {
		this.xmlFile = xmlFile;
		this.module = module;
		this.parent = parent;
		this.name = e.getAttribute("name");
		this.fullName = DefUtils.combineName(module, name);
		this.struct = XmlUtils.equalsAttr(e, "struct", "1");
		// A struct is always non-null; otherwise only maynull="1" makes the bean nullable.
		this.notNull = this.struct || !XmlUtils.equalsAttr(e, "maynull", "1");
		this.sep = DefUtils.makeSepRegexPattern(e.getAttribute("sep"));

		// Zero means no id was given; resolve may generate one for a bean without children.
		this.id = XmlUtils.getAttrInt(e, "id", 0);

		// 注册
		Types.register(xmlFile, fullName, this);
	}

	@Override
	public String toString() {
		return String.format("{name=%s,module=%s,fullName:%s,parent:%s,id:%d,struct:%s,fields:%s,children:[%s]", name,
				module, fullName, parent != null ? parent.getFullName() : "", id, struct, fields,
				children.stream().map(c -> c.getFullName()).collect(Collectors.joining(",")));
	}

	public String getXmlFile() {
		return xmlFile;
	}

	public String getModule() {
		return module;
	}

	public String getFullNameForLua() {
		return fullName;
	}

	public String getName() {
		return name;
	}

	public B getParent() {
		return parent;
	}

	public int getId() {
		return id;
	}

	protected void setId(int id) {
		this.id = id;
	}

	public String getSep() {
		return sep;
	}

	// start fields -------------
	public List<F> getFields(boolean onlyOutput) {
		if (onlyOutput) {
			if (outputFields == null) {
				outputFields = new ArrayList<>();
				for (F f : this.fields) {
					if (f.shouldOutput) {
						outputFields.add(f);
					}
				}
			}

			return outputFields;
		} else {
			return fields;
		}
	}

	/**
	 * 只包含本类的属性
	 */
	public List<F> getFields() {
		// Defaults to the output-only view, unlike getParentFields(), which defaults to all
		// fields.
		return getFields(true);
	}

	public void setFields(List<F> fields) {
		this.fields.addAll(fields);
	}

	/**
	 * 属性名不重复
	 */
	public F getFieldByName(String name) {
		// Linear search over this bean's own fields by origin name, so inherited fields are not
		// found; returns null when nothing matches.
		for (F f : this.fields) {
			if (f.getOriginName().equals(name)) {
				return f;
			}
		}

		return null;
	}

	public void addField(F field) {
		this.fields.add(field);
	}

	// end fields -------------

	// start children --------
	public List<B> getChildren() {
		return this.children;
	}

	public void setChildren(List<B> children) {
		this.children.addAll(children);
	}

	public void addChild(B child) {
		this.children.add(child);
	}

	// end children --------

	// start static info ---
	public String getFullName() {
		return fullName;
	}

	/**
	 * bean struct
	 */
	public boolean isStruct() {
		return struct;
	}

	/**
	 * 是否不可为null
	 */
	public boolean isNotNull() {
		return notNull;
	}
	// end static info ---

	// start hierarchy fields --------------
	/**
	 * Hierarchy的字段， 包含所有基类的字段
	 */
	public List<F> getHierarchyFields(boolean onlyOutput) {
		if (onlyOutput) {
			if (outputHierarchyFields == null) {
				outputHierarchyFields = new ArrayList<>();
				for (F f : this.hierarchyFields) {
					if (f.shouldOutput) {
						outputHierarchyFields.add(f);
					}
				}
			}

			return outputHierarchyFields;
		} else {
			return hierarchyFields;
		}
	}

	public List<F> getHierarchyFields() {
		return getHierarchyFields(true);
	}

	public int getHierarchyFieldSize(boolean onlyOutput) {
		if (onlyOutput) {
			return getHierarchyFields(true).size();
		} else {
			return hierarchyFields.size();
		}
	}

	public int getHierarchyFieldSize() {
		return getHierarchyFieldSize(true);
	}
	// end hierarchy fields --------------

	// start hierarchy children --------------
	public List<B> getHierarchyChildren() {
		return hierarchyChildren;
	}

	/**
	 * Pre-order walk that keeps intermediate dynamic bases, recomputed on every call. In contrast,
	 * hierarchyChildren keeps only leaves.
	 */
	public List<B> getHierarchyChildrenIncludeDynamic() {
		List<B> cs = new ArrayList<>();
		for (B c : this.children) {
			cs.add(c);
			cs.addAll(c.getHierarchyChildrenIncludeDynamic());
		}
		return cs;
	}
	// end hierarchy children ------------

	// start method --------------
	/**
	 * 是否是基类
	 */
	public boolean isDynamic() {
		return !children.isEmpty();
	}

	/**
	 * 是否是多态叶子类
	 */
	public boolean isLeaf() {
		// A root bean with no children is neither dynamic nor a leaf.
		return this.parent != null && !isDynamic();
	}

	public boolean isInInheritChain() {
		return isDynamic() || getParent() != null;
	}

	public BaseBean<?, ?> getRoot() {
		return parent != null ? parent.getRoot() : this;
	}

	public Integer getIdByName(String name) {
		return name2Id.get(name);
	}

	public F getFieldById(int id) {
		return id2Field.get(id);
	}

	/**
	 * 生成 cfg lua 文件用。
	 * 
	 * @sample @return {userId = 1, serverId = 2, cfgId = 3, }
	 */
	public String getLuaCfgBeanSchema() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		// Numbering starts at 1 and shifts by one inside an inheritance chain. For example, with
		// output fields x and z around a non-output y in a subclass, the result is "{x = 2, z = 3,
		// }".
		int indexPlus = 0;
		if (isInInheritChain()) {
			indexPlus = 1;
		}
		int startIndex = 0;
		for (int i = 0; i < hierarchyFields.size(); i++) {
			if (hierarchyFields.get(i).shouldOutput) {
				sb.append(hierarchyFields.get(i).getName()).append(" = ").append(startIndex++ + 1 + indexPlus)
						.append(", ");
			}
		}
		sb.append("}");
		return sb.toString();
	}

	public int getLuaCfgFieldIndex(String fieldName) {
		// fieldName must be an output hierarchy field: otherwise get returns null and unboxing it
		// throws. The added one keeps this index in step with getLuaCfgBeanSchema.
		int index = luaOutputHierarchyFieldName2Index.get(fieldName);
		if (isDynamic() || getParent() != null) {
			index++;
		}

		return index;
	}

	/**
	 * 获得当前可用的父类的字段
	 */
	public List<F> getParentFields(boolean onlyOutput) {
		return parent != null ? parent.getHierarchyFields(onlyOutput) : Collections.emptyList();
	}

	/**
	 * 获得当前可用的父类的字段
	 */
	public List<F> getParentFields() {
		// Unlike the flagged overload, this one includes non-output parent fields.
		return parent != null ? parent.getHierarchyFields(false) : Collections.emptyList();
	}

	// end method --------------

	List<F> calcHierarchyFields() {
		// Recurses over each ancestor's raw field list rather than its hierarchyFields, so the
		// result does not depend on whether the parent has been resolved. Each level returns a
		// fresh list that the caller can append to.
		if (parent != null) {
			List<F> fs = parent.calcHierarchyFields();
			fs.addAll(fields);
			return fs;
		} else {
			return new ArrayList<>(this.fields);
		}
	}

	List<B> calcHierarchyChildren() {
		List<B> cs = new ArrayList<>();
		for (B c : this.children) {
			// Flattens intermediate bases. For example, if A has children B (which has children C
			// and D) and E, A's list is [C, D, E].
			if (c.isDynamic()) {
				cs.addAll(c.calcHierarchyChildren());
			} else {
				cs.add(c);
			}
		}
		return cs;
	}

	@SuppressWarnings("unchecked")
	public B createBySubType(int typeId) {
		// Type id 0 yields null. Any other id is matched only against leaves in hierarchyChildren,
		// which is empty until resolve, so unknown ids throw.
		if (typeId == 0) {
			return null;
		}

		for (B c : this.hierarchyChildren) {
			if (!c.isDynamic() && c.getId() == typeId) {
				return c;
			}
		}

		throw new RuntimeException("type:" + fullName + " unknown typeid:" + typeId);
	}

	public String getCsInterfaceMethodModifier() {
		// A subclass overrides, a root with children declares virtual, and a standalone bean gets
		// no modifier.
		return parent != null ? "override" : (isDynamic() ? "virtual" : "");
	}

	public boolean isAnyFieldNeedEmbedOctets() {
		return getFields(false).stream().anyMatch(f -> f.getTtype().getNeedEmbedOctets());
	}

	public boolean isHierarchyAnyFieldNeedEmbedOctets() {
		return getHierarchyFields(false).stream().anyMatch(f -> f.getTtype().getNeedEmbedOctets());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void resolve() {
		for (F f : fields) {
			f.resolve();
		}
		// Appends rather than replaces, so the lists reflect only the single resolve that fills
		// them.
		hierarchyFields.addAll(calcHierarchyFields());
		hierarchyChildren.addAll(calcHierarchyChildren());

		// Only beans without children get a generated id, since verify requires a dynamic base to
		// keep id 0.
		if (!isDynamic() && this.id == 0 && DefConfig.autoGenBeanId) {
			this.id = DefUtils.genIdByName(fullName);
		}

		int startIndex = 0;
		for (int i = 0; i < hierarchyFields.size(); i++) {
			F f = hierarchyFields.get(i);
			// Duplicate field ids or names silently overwrite entries here; verify is what reports
			// them.
			id2Field.put(f.getId(), f);
			name2Id.put(f.getOriginName(), f.getId());
			if (f.shouldOutput) {
				luaOutputHierarchyFieldName2Index.put(f.getName(), startIndex++ + 1);
			}
		}

		// A dynamic base may hold any subclass, so it is forced to be nullable regardless of the
		// maynull attribute.
		if (isDynamic() && this.notNull) {
			this.notNull = false;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void verify() {
		for (F f : fields) {
			f.verify();
		}

		if ((isDynamic() || parent != null) && isStruct()) {
			DefUtils.error(xmlFile, "bean:%s 为struct类型不允许多态", fullName);
		}

		// These two checks pair with createBySubType: bases keep id 0, which decodes to null, and
		// leaves need a positive id to be found.
		if (id > 0 && isDynamic()) {
			DefUtils.error(xmlFile, "bean:%s 为多态基类，必须 id == 0", fullName);
		}

		if (parent != null && !isDynamic() && id <= 0) {
			DefUtils.error(xmlFile, "bean:%s 为多态叶子类，必须 id > 0", fullName);
		}

		// 检查id重复
		if (parent == null && isDynamic()) {
			HashMap<Integer, BaseBean<?, ?>> id2Bean = new HashMap<>();
			for (B c : hierarchyChildren) {
				BaseBean<?, ?> old = id2Bean.put(c.getId(), c);
				if (old != null) {
					DefUtils.error(xmlFile, "bean:%s 与 bean:%s id:%s 重复了", c.getFullName(), old.getFullName(),
							c.getId());
				}
			}
		}

		{
			HashSet<String> names = new HashSet<>();
			// Checks the whole hierarchy, so a subclass field that reuses an ancestor's name or id
			// is also caught.
			for (F f : hierarchyFields) {
				String fname = f.getOriginName();
				if (!DefUtils.isValidFieldName(fname)) {
					DefUtils.error(xmlFile, "bean:%s 字段名:%s 非法", fullName, fname);
				}

				if (!names.add(fname)) {
					DefUtils.error(xmlFile, "bean:%s 字段名:%s 重复", fullName, fname);
				}
			}
		}

		{
			HashSet<Integer> ids = new HashSet<>();
			for (F f : hierarchyFields) {
				int id = f.getId();
				if (id <= 0) {
					DefUtils.error(xmlFile, "bean:%s 字段名:%s id:%d 非法", fullName, f.getOriginName(), id);
				}

				if (!ids.add(id)) {
					DefUtils.error(xmlFile, "bean:%s 字段名:%s id:%d 重复", fullName, f.getOriginName(), id);
				}
			}
		}
	}

	/**
	 * Touches only this bean's own fields, not inherited ones.
	 */
	public void mapArrayToList() {
		for (F f : fields) {
			f.mapArrayToList();
		}
	}
}
