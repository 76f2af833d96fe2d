/*
 * Reads a const element into a named group of constant values and registers it in Types under its
 * module-qualified name. Each var child keeps its type and value text until resolve. Resolve turns
 * the type text into a TType, reports types that are not constant types, and parses the value text
 * into DData. getCodeValue and getLuaCodeValue read that DData, so they need resolve to have run
 * first.
 */
package perfect.def;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import perfect.data.source.StringSource;
import perfect.data.type.DData;
import perfect.def.type.TType;
import perfect.util.DefUtils;
import perfect.util.XmlUtils;
import perfect.visitor.data.CodeConstValue;
import perfect.visitor.data.RowColumnDataCreator;
import perfect.visitor.lua.data.LuaCodeConstValue;

public class Const implements IDefType {
	private final String xmlFile;
	private final String module;
	private final String name;
	private final String fullName;

	private final List<ConstVarInfo> vars = new ArrayList<>();

	public Const(String xmlFile, String module, Element ele) {
		this.xmlFile = xmlFile;
		this.module = module;
		this.name = ele.getAttribute("name");
		this.fullName = DefUtils.combineName(module, this.name);
		// Only var children are accepted; any other tag is reported with the const's full name.
		XmlUtils.foreach(ele, (tag, e) -> {
			if (tag.equals("var")) {
				this.vars.add(new ConstVarInfo(e));
			} else {
				DefUtils.error(xmlFile, "Const:%s tag:%s unknown", this.fullName, tag);
			}
		});
		// Registration comes last, after every var has been read.
		Types.register(xmlFile, this.fullName, this);
	}

	@Override
	public String toString() {
		return String.format("{name=%s,module:%s,fullName:%s,vars:%s}", this.name, this.module, this.fullName,
				this.vars);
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

	public String getFullName() {
		return fullName;
	}

	public List<ConstVarInfo> getVars() {
		return vars;
	}

	@Override
	public void resolve() {
		for (ConstVarInfo c : this.vars)
			c.resolve();
	}

	@Override
	public void verify() {
		for (ConstVarInfo c : this.vars)
			c.verify();
	}

	public class ConstVarInfo {
		private final String name;
		private final String strType;
		private final String strValue; // 值
		private TType type; // strType解析出来的类型
		private DData value; // strValue解析出来的数据

		public ConstVarInfo(Element ele) {
			this.name = ele.getAttribute("name");
			// A missing type defaults to "int" and a missing value defaults to an empty string.
			this.strType = XmlUtils.getAttrString(ele, "type", "int");
			this.strValue = XmlUtils.getAttrString(ele, "value", "");
		}

		@Override
		public String toString() {
			return String.format("{name:%s,type:%s,value:%s, type:%s, value:%s}", this.name, this.strType,
					this.strValue, this.type, this.value);
		}

		public String getName() {
			return name;
		}

		public String getCsTypeName() {
			return this.type.getCsTypeName();
		}

		public String getJavaTypeName() {
			return this.type.getJavaTypeName();
		}

		public String getCodeValue() {
			return value.accept(CodeConstValue.Ins);
		}

		public String getLuaCodeValue() {
			return value.accept(LuaCodeConstValue.Ins);
		}

		public String getStrType() {
			return strType;
		}

		public String getStrValue() {
			return strValue;
		}

		public TType getType() {
			return type;
		}

		public DData getValue() {
			return value;
		}

		public void resolve() {
			// Type names are looked up relative to the enclosing const's module.
			this.type = Types.create(Const.this.module, DefUtils.splitTypes(this.strType));
			if (!type.isConstType()) {
				DefUtils.error(Const.this.xmlFile, "const:%s 字段 name:%s 必须是常量类型", getFullName(), getName());
			}
			// The value text is read through a StringSource bound to the resolved type, so the
			// same text is parsed according to that type.
			this.value = this.type.accept(RowColumnDataCreator.Ins, new StringSource(this.type, this.strValue));
		}

		public void verify() {

		}
	}
}
