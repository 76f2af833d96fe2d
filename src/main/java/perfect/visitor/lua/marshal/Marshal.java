/*
 * Generates Lua statements that write a value of a given type to the stream named by os. Each
 * apply returns code for one field, named through getFixVar, which prefixes self. so the code
 * reads a field of the bean being marshaled; LocalMarshal returns the bare name instead. Container
 * elements are written by the element type's getLocalLuaMarshal using the loop variable, and the
 * bean layout here is what LocalRpcUnmarshalFunc reads back.
 */
package perfect.visitor.lua.marshal;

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

public class Marshal implements ITypeFunc2Visitor {
	public static final Marshal Ins = new Marshal();

	/**
	 * Delegates a bean's body to its own Marshal method, and subclasses can override this to
	 * change how that call is written.
	 */
	protected String getBeanMarshal(String var, String os) {
		return String.format("%s:Marshal(%s)\n", getFixVar(var), os);
	}

	protected String getFixVar(String var) {
		return "self." + var;
	}

	@Override
	public String apply(TArray t, String var, String os) {
		// Only an exact TByte element class takes the single MarshalBytes call; every other
		// element type writes an int count followed by each element.
		if (t.getValueType().getClass() == TByte.class) {
			return os + ":MarshalBytes(" + getFixVar(var) + ")";
		}
		StringBuilder s = new StringBuilder();
		// The count comes from Lua's # and the loop from ipairs, so the table must be a sequence
		// without holes for the count to equal the number of elements written.
		s.append(os).append(":MarshalInt(#").append(getFixVar(var)).append(")\n");
		s.append("for i, v in ipairs(").append(getFixVar(var)).append(") do\n");
		s.append(t.getValueType().getLocalLuaMarshal("v", os)).append("\n");
		s.append("end\n");
		return s.toString();
	}

	@Override
	public String apply(TList t, String var, String os) {
		StringBuilder s = new StringBuilder();
		s.append(os).append(":MarshalInt(#").append(getFixVar(var)).append(")\n");
		s.append("for i, v in ipairs(").append(getFixVar(var)).append(") do\n");
		s.append(t.getValueType().getLocalLuaMarshal("v", os)).append("\n");
		s.append("end\n");
		return s.toString();
	}

	@Override
	public String apply(TSet t, String var, String os) {
		StringBuilder s = new StringBuilder();
		s.append(os).append(":MarshalInt(#").append(getFixVar(var)).append(")\n");
		s.append("for i, v in ipairs(").append(getFixVar(var)).append(") do\n");
		s.append(t.getValueType().getLocalLuaMarshal("v", os)).append("\n");
		s.append("end\n");
		return s.toString();
	}

	@Override
	public String apply(TMap t, String var, String os) {
		StringBuilder s = new StringBuilder();
		// Maps call a TableSize function expected in the generated Lua rather than using #, since
		// # counts only the sequence part of a table.
		s.append(os).append(":MarshalInt(").append("TableSize").append("(").append(getFixVar(var))
				.append("))\n");// getFixVar(var)强制使用变量
		// pairs visits entries in no fixed order, and each entry is written as its key followed by
		// its value.
		s.append("for k, v in pairs(").append(getFixVar(var)).append(") do\n");
		s.append(t.getKeyType().getLocalLuaMarshal("k", os)).append("\n");
		s.append(t.getValueType().getLocalLuaMarshal("v", os)).append("\n");
		s.append("end\n");
		return s.toString();
	}

	@Override
	public String apply(TBean t, String var, String os) {
		BaseBean<?, ?> bean = t.getBean();
		StringBuilder s = new StringBuilder();
		// The prefix is the instance's __type_id for a dynamic bean, 1 for a nullable bean that is
		// not dynamic, and nothing otherwise.
		s.append("if ").append(getFixVar(var)).append(" ~= nil then\n");
		if (bean.isDynamic()) {
			s.append(os).append(":MarshalInt(").append(getFixVar(var)).append(".__type_id)\n");
		} else if (!bean.isNotNull()) {
			s.append(os).append(":MarshalInt(1)\n");
		}
		s.append(getBeanMarshal(var, os));
		// Only nullable beans write 0 for nil, while a not-null bean that is nil writes nothing at
		// all.
		if (!bean.isNotNull()) {
			s.append("else\n");
			s.append(os).append(":MarshalInt(0)\n");
		}
		s.append("end\n");
		return s.toString();
	}

	@Override
	public String apply(TFormat t, String var, String os) {
		StringBuilder s = new StringBuilder();
		s.append(os).append(":MarshalInt(#").append(getFixVar(var)).append(")\n");
		s.append("for i, v in ipairs(").append(getFixVar(var)).append(") do\n");
		s.append(t.getValueType().getLocalLuaMarshal("v", os)).append("\n");
		s.append("end\n");
		return s.toString();
	}

	@Override
	public String apply(TBool t, String var, String os) {
		return os + ":MarshalBool(" + getFixVar(var) + ")";
	}

	@Override
	public String apply(TByte t, String var, String os) {
		return os + ":MarshalByte(" + getFixVar(var) + ")";
	}

	@Override
	public String apply(TDouble t, String var, String os) {
		return os + ":MarshalDouble(" + getFixVar(var) + ")";
	}

	@Override
	public String apply(TEnum t, String var, String os) {
		// Enums are written as ints, which LocalRpcUnmarshal reads back with UnmarshalInt.
		return os + ":MarshalInt(" + getFixVar(var) + ")";
	}

	@Override
	public String apply(TFloat t, String var, String os) {
		return os + ":MarshalFloat(" + getFixVar(var) + ")";
	}

	@Override
	public String apply(TInt t, String var, String os) {
		return os + ":MarshalInt(" + getFixVar(var) + ")";
	}

	@Override
	public String apply(TLong t, String var, String os) {
		return os + ":MarshalLong(" + getFixVar(var) + ")";
	}

	@Override
	public String apply(TOctets t, String var, String os) {
		return os + ":MarshalOctets(" + getFixVar(var) + ")";
	}

	@Override
	public String apply(TShort t, String var, String os) {
		return os + ":MarshalShort(" + getFixVar(var) + ")";
	}

	@Override
	public String apply(TSint t, String var, String os) {
		return os + ":MarshalSint(" + getFixVar(var) + ")";
	}

	@Override
	public String apply(TSlong t, String var, String os) {
		return os + ":MarshalSlong(" + getFixVar(var) + ")";
	}

	@Override
	public String apply(TFint t, String var, String os) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String apply(TFlong t, String var, String os) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String apply(TString t, String var, String os) {
		return os + ":MarshalString(" + getFixVar(var) + ")";
	}
}
