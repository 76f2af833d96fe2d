/*
 * Models an enum definition read from one XML element, whose var children become named constants
 * with integer values and optional aliases. All parsing and duplicate checks happen in the
 * constructor, which then registers the enum, so resolve and verify have nothing left to do.
 * Lookups accept either a constant name or an alias.
 */
package perfect.def;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.w3c.dom.Element;

import perfect.util.DefUtils;
import perfect.util.Pair;
import perfect.util.XmlUtils;

public class BaseEnum<T extends BaseEnum> implements IDefType {
	private final String xmlFile; // 原始的xml文件名字
	private final String module; // 原始的module名字
	private final String name;
	private final String fullName;
	/**
	 * A LinkedHashMap, so iteration follows declaration order even though the field is typed as
	 * HashMap.
	 */
	private final HashMap<String, Pair<Integer, String>> values = new LinkedHashMap<>();
	private final HashMap<String, String> alias2Name = new HashMap<>();
	private int nextEnumValue;

	public BaseEnum(String xmlFile, String module, Element ele) {
		this.xmlFile = xmlFile;
		this.module = module;
		this.name = ele.getAttribute("name");
		this.fullName = DefUtils.combineName(module, name);
		XmlUtils.foreach(ele, (tag, e) -> {
			if ("var".equals(tag)) {
				// get enum value
				String constName = e.getAttribute("name");
				if (constName.isEmpty()) {
					DefUtils.error(xmlFile, "enum:%s name:%s 名字为空", fullName, constName);
				}

				// get alias const name
				String aliasName = e.getAttribute("alias");
				if (!aliasName.isEmpty() && alias2Name.put(aliasName, constName) != null) {
					DefUtils.error(xmlFile, "enum:%s const:%s alias:%s 重复!", fullName, constName, aliasName);
				}

				String strValue = e.getAttribute("value");
				if (!strValue.isEmpty()) {
					// Integer.decode accepts decimal, 0x hex, leading-zero octal and a sign.
					// Unvalued constants continue from the previous value; for example, a, then b
					// value="0x10", then c gives 0, 16, 17.
					nextEnumValue = Integer.decode(strValue);
				}

				// add enum value
				if (values.put(constName, Pair.of(nextEnumValue, aliasName)) != null) {
					DefUtils.error(xmlFile, "enum:%s const:%s 重名!", fullName, constName);
				}

				nextEnumValue++;
			} else {
				DefUtils.error(xmlFile, "enum:%s unknown tag:%s", fullName, tag);
			}
		});

		Types.register(xmlFile, fullName, this);
	}

	@Override
	public String toString() {
		return String.format("{name:%s module:%s fullName:%s values:%s alias2Name:%s", name, module, fullName, values,
				alias2Name);
	}

	public String getFullName() {
		return fullName;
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

	public HashMap<String, Pair<Integer, String>> getValues() {
		return values;
	}

	public String getNameByAlias(String key) {
		// A real constant name wins over an alias spelled the same way; null means the key is
		// neither.
		if (values.containsKey(key)) {
			return key;
		} else {
			return alias2Name.get(key);
		}
	}

	public Integer getValueByAlias(String oldKey) {
		Pair<Integer, String> value = values.get(oldKey);
		if (value == null) {
			String key = alias2Name.get(oldKey);
			if (key == null || !values.containsKey(key)) {
				// After reporting through error2, the method returns null instead of a value.
				DefUtils.error2("%s 不是枚举类型:%s 的合法枚举名", oldKey, fullName);
				return null;
			}

			return values.get(key).getFirst();
		}

		return value.getFirst();
	}

	@Override
	public void resolve() {
	}

	@Override
	public void verify() {
	}
}
