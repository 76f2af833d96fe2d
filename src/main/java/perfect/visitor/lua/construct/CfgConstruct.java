/*
 * Generates Lua source text that rebuilds one field of a config record from its raw table. It
 * works as a type visitor: each apply method takes the field name (var) and the Lua expression for
 * the record (param), and returns code text. Fields are read by position, and getFixVar turns a
 * field name into an index expression on the owning bean's table. Bean fields get a local create_
 * function with a nil check and, for dynamic beans, a type-id dispatch, followed by a call to it.
 * Containers with non-simple elements get an element helper and a loop, simple fields yield empty
 * text, and octets are rejected.
 */
package perfect.visitor.lua.construct;

import perfect.def.BaseBean;
import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TBool;
import perfect.def.type.TByte;
import perfect.def.type.TDouble;
import perfect.def.type.TEnum;
import perfect.def.type.TFint;
import perfect.def.type.TFloat;
import perfect.def.type.TFlong;
import perfect.def.type.TFormat;
import perfect.def.type.TInt;
import perfect.def.type.TList;
import perfect.def.type.TLong;
import perfect.def.type.TMap;
import perfect.def.type.TOctets;
import perfect.def.type.TSet;
import perfect.def.type.TShort;
import perfect.def.type.TSint;
import perfect.def.type.TSlong;
import perfect.def.type.TString;
import perfect.def.visitor.ITypeFunc2Visitor;
import perfect.util.Util;

public class CfgConstruct implements ITypeFunc2Visitor {
	/**
	 * Bean whose table layout getFixVar consults. Only the one-argument constructor sets it, so
	 * paths that reach getFixVar expect an instance built that way.
	 */
	private BaseBean<?, ?> ownerBean;
	
	public CfgConstruct() {
		
	}
	
	public CfgConstruct(BaseBean<?, ?> bean) {
		ownerBean = bean;
	}
	
	/**
	 * Builds the positional access expression for a field. For example, if getLuaCfgFieldIndex
	 * returns 3 for "hp", obj "rx" yields "rx[3]". Callers here always pass ownerBean as the bean.
	 */
	private String getFixVar(BaseBean<?, ?> bean, String obj, String var) {
		int index = bean.getLuaCfgFieldIndex(var);
		return obj + "[" + index + "]";
	}
	
	/**
	 * Slot 1 holds the type id of every dynamic bean's raw table, whatever bean is passed in.
	 */
	private int getTypeIdIndex(BaseBean<?, ?> bean) {
		return 1;
	}

	private String getTypeIdIndexStr(BaseBean<?, ?> bean) {
		return "[" + getTypeIdIndex(bean) + "]";
	}

	/**
	 * Simple-typed fields need no construction code, so each primitive, enum and string apply
	 * returns this empty text.
	 */
	private String getCommonConstructStr(String var, String param) {
		return "";
	}
	
	/**
	 * The new-bean text is fed the field read out of param through ownerBean's layout, not param
	 * itself.
	 */
	private String notNullBeanConstruct(BaseBean<?, ?> bean, String var, String param) {
		StringBuilder s = new StringBuilder();
		Util.appendNewBeanString(s, bean, getFixVar(ownerBean, param, var));
		return s.toString();
	}
	
	/**
	 * Emits a local function whose argument is param plus "x". With var "item" and param "cfg",
	 * the header is create_item(cfgx) and the field is read as cfgx[i], where i is item's index. A
	 * dynamic bean returns nil for a missing field; otherwise cfgx[i][1] is compared with each
	 * hierarchy child's id and the matching child is built. A nullable bean only adds the nil
	 * check.
	 */
	private String beanFunc(BaseBean<?, ?> bean, String var, String param) {
		StringBuilder s = new StringBuilder();
		s.append("local function create_").append(var).append("(" + param + "x)\n");
		if(bean.isDynamic()) {
			s.append("if ").append(getFixVar(ownerBean, param + "x", var)).append(" == nil then\n");
			s.append("return nil\n");
			s.append("else\n");
			int i = 0;
			for(BaseBean<?, ?> subBean : bean.getHierarchyChildren()) {
				// The first child opens the chain with if and later ones continue it with elseif,
				// so a single end closes them all.
				if(i == 0) {
					s.append("if ").append(getFixVar(ownerBean, param + "x", var)).append(getTypeIdIndexStr(bean)).append(" == ");
				} else {
					s.append("elseif ").append(getFixVar(ownerBean, param + "x", var)).append(getTypeIdIndexStr(bean)).append(" == ");
				}
				i++;
				s.append(subBean.getId()).append(" then\n");
				s.append("return ").append(notNullBeanConstruct(subBean, var, param + "x"));
			}
			// The first end closes the id chain and the second closes the outer nil check. The end
			// after the branches closes the function.
			s.append("end\n");
			s.append("end\n");
		} else if(!bean.isNotNull()) {
			s.append("if ").append(getFixVar(ownerBean, param + "x", var)).append(" == nil then\n");
			s.append("return nil\n");
			s.append("else\n");
			s.append("return ").append(notNullBeanConstruct(bean, var, param + "x"));
			s.append("end\n");
		} else {
			s.append("return ").append(notNullBeanConstruct(bean, var, param + "x"));
		}
		s.append("end\n");
		return s.toString();
	}

	@Override
	public String apply(TBean x, String var, String param) {
		BaseBean<?, ?> bean = x.getBean();
		StringBuilder s = new StringBuilder();
		s.append(beanFunc(bean, var, param));
		s.append("---@type ").append(bean.getFullName()).append("\n");
		s.append("create_").append(var).append("(").append(param).append(")");
		return s.toString();
	}

	@Override
	public String apply(TArray x, String var, String param) {
		// Simple element types need no per-element work. Otherwise the element type supplies a
		// helper definition and an expression evaluated for each entry v.
		if(x.getValueType().isSimpleType()) {
			return "";
		}
		StringBuilder s = new StringBuilder();
		s.append(x.getValueType().getLocalCfgLuaConstructFunc(var, param)).append("\n");
		s.append("---@type ").append(x.getLuaTypeString()).append("\n");
		s.append("for i, v in ipairs(").append(getFixVar(ownerBean, param, var)).append(") do\n");
		s.append(x.getValueType().getLocalCfgLuaConstruct(var, "v")).append("\n");
		s.append("end\n");
		return s.toString();
	}

	@Override
	public String apply(TList x, String var, String param) {
		if(x.getValueType().isSimpleType()) {
			return "";
		}
		StringBuilder s = new StringBuilder();
		s.append(x.getValueType().getLocalCfgLuaConstructFunc(var, param)).append("\n");
		s.append("---@type ").append(x.getLuaTypeString()).append("\n");
		s.append("for i, v in ipairs(").append(getFixVar(ownerBean, param, var)).append(") do\n");
		s.append(x.getValueType().getLocalCfgLuaConstruct(var, "v")).append("\n");
		s.append("end\n");
		return s.toString();
	}

	@Override
	public String apply(TSet x, String var, String param) {
		if(x.getValueType().isSimpleType()) {
			return "";
		}
		StringBuilder s = new StringBuilder();
		s.append(x.getValueType().getLocalCfgLuaConstructFunc(var, param)).append("\n");
		s.append("---@type ").append(x.getLuaTypeString()).append("\n");
		s.append("for i, v in ipairs(").append(getFixVar(ownerBean, param, var)).append(") do\n");
		s.append(x.getValueType().getLocalCfgLuaConstruct(var, "v")).append("\n");
		s.append("end\n");
		return s.toString();
	}

	@Override
	public String apply(TMap x, String var, String param) {
		if(x.getValueType().isSimpleType()) {
			return "";
		}
		StringBuilder s = new StringBuilder();
		s.append(x.getValueType().getLocalCfgLuaConstructFunc(var, param)).append("\n");
		s.append("---@type ").append(x.getLuaTypeString()).append("\n");
		// Map values are walked with pairs, since the keys need not form a 1..n sequence. Only the
		// value type decides whether any code is emitted.
		s.append("for k, v in pairs(").append(getFixVar(ownerBean, param, var)).append(") do\n");
		s.append(x.getValueType().getLocalCfgLuaConstruct(var, "v")).append("\n");
		s.append("end\n");
		return s.toString();
	}

	@Override
	public String apply(TFormat x, String var, String param) {
		if(x.getValueType().isSimpleType()) {
			return "";
		}
		StringBuilder s = new StringBuilder();
		s.append(x.getValueType().getLocalCfgLuaConstructFunc(var, param)).append("\n");
		s.append("---@type ").append(x.getLuaTypeString()).append("\n");
		s.append("for i, v in ipairs(").append(getFixVar(ownerBean, param, var)).append(") do\n");
		s.append(x.getValueType().getLocalCfgLuaConstruct(var, "v")).append("\n");
		s.append("end\n");
		return s.toString();
	}

	@Override
	public String apply(TBool x, String var, String param) {
		return getCommonConstructStr(var, param);
	}

	@Override
	public String apply(TByte x, String var, String param) {
		return getCommonConstructStr(var, param);
	}

	@Override
	public String apply(TDouble x, String var, String param) {
		return getCommonConstructStr(var, param);
	}

	@Override
	public String apply(TEnum x, String var, String param) {
		return getCommonConstructStr(var, param);
	}

	@Override
	public String apply(TFloat x, String var, String param) {
		return getCommonConstructStr(var, param);
	}

	@Override
	public String apply(TInt x, String var, String param) {
		return getCommonConstructStr(var, param);
	}

	@Override
	public String apply(TLong x, String var, String param) {
		return getCommonConstructStr(var, param);
	}

	@Override
	public String apply(TOctets x, String var, String param) {
		// No Lua config construction exists for octets, so any such field makes generation throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public String apply(TShort x, String var, String param) {
		return getCommonConstructStr(var, param);
	}

	@Override
	public String apply(TSint x, String var, String param) {
		return getCommonConstructStr(var, param);
	}

	@Override
	public String apply(TSlong x, String var, String param) {
		return getCommonConstructStr(var, param);
	}

	@Override
	public String apply(TFint x, String var, String param) {
		return getCommonConstructStr(var, param);
	}

	@Override
	public String apply(TFlong x, String var, String param) {
		return getCommonConstructStr(var, param);
	}

	@Override
	public String apply(TString x, String var, String param) {
		return getCommonConstructStr(var, param);
	}
}
