/*
 * Generates Lua source that reads a field's value from an RPC stream into a field of self. Each
 * apply method receives the field name and the Lua expression for the stream, and returns Lua
 * statements as a string. Scalars become a single assignment from the matching stream reader.
 * Arrays, lists, sets, formats and maps become a loop over a count read first, and each element is
 * handed to the element type's own local unmarshal helpers. Beans read a presence or subtype id
 * before being unmarshalled.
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

public class RpcUnmarshal implements ITypeFunc2Visitor {
	public static final RpcUnmarshal Ins = new RpcUnmarshal();

	/**
	 * Every generated assignment writes to the field through this prefix, so for var "hp" the code
	 * assigns to self.hp; a subclass can override it to write somewhere else.
	 */
	protected String getFixVar(String var) {
		return "self." + var;
	}

	@Override
	public String apply(TArray t, String var, String os) {
		// Byte arrays are read in a single call rather than element by element, so the field holds
		// the whole byte sequence as one value instead of a table.
		if (t.getValueType().getClass() == TByte.class) {
			return getFixVar(var) + " = " + os + ":UnmarshalBytes()";
		}
		StringBuilder s = new StringBuilder();
		// The element count is read once as the loop bound. The element type then supplies a setup
		// statement and the expression to insert, both given the same field and stream names. With
		// var "ids" and os "os" the loop starts as for i = 1, os:UnmarshalInt() do.
		s.append("for i = 1, ").append(os).append(":UnmarshalInt() do\n");
		s.append(t.getValueType().getLocalRpcLuaUnmarshalFunc(var, os))
			.append("\n");
		s.append("table.insert(").append(getFixVar(var))
			.append(", ")
			.append(t.getValueType().getLocalRpcLuaUnmarshal(var, os))
			.append(")\n");
		s.append("end\n");
		return s.toString();
	}

	@Override
	public String apply(TList t, String var, String os) {
		StringBuilder s = new StringBuilder();
		s.append("for i = 1, ").append(os).append(":UnmarshalInt() do\n");
		s.append(t.getValueType().getLocalRpcLuaUnmarshalFunc(var, os))
			.append("\n");
		s.append("table.insert(").append(getFixVar(var))
			.append(", ")
			.append(t.getValueType().getLocalRpcLuaUnmarshal(var, os))
			.append(")\n");
		s.append("end\n");
		return s.toString();
	}

	@Override
	public String apply(TSet t, String var, String os) {
		StringBuilder s = new StringBuilder();
		// Sets use the same count-prefixed layout as lists and also append with table.insert, so
		// in Lua the set is a sequence.
		s.append("for i = 1, ").append(os).append(":UnmarshalInt() do\n");
		s.append(t.getValueType().getLocalRpcLuaUnmarshalFunc(var, os))
			.append("\n");
		s.append("table.insert(").append(getFixVar(var))
			.append(", ")
			.append(t.getValueType().getLocalRpcLuaUnmarshal(var, os))
			.append(")\n");
		s.append("end\n");
		return s.toString();
	}

	@Override
    public String apply(TMap t, String var, String os) {
		StringBuilder s = new StringBuilder();
		s.append("for i = 1, ").append(os).append(":UnmarshalInt() do\n");
		// k and v are declared before the blocks so they outlive them. The key and value helpers
		// each run inside their own do ... end, so any locals they declare stay scoped and cannot
		// clash.
		s.append("local k = nil\n").append("local v = nil\n");
		// key
		s.append("do\n");
		s.append(t.getKeyType().getLocalRpcLuaUnmarshalFunc(var, os))
			.append("\n");
		s.append("k = ").append(t.getKeyType().getLocalRpcLuaUnmarshal(var, os))
			.append("\n");
		s.append("end\n");
		// value
		s.append("do\n");
		s.append(t.getValueType().getLocalRpcLuaUnmarshalFunc(var, os))
			.append("\n");
		s.append("v = ").append(t.getValueType().getLocalRpcLuaUnmarshal(var, os))
			.append("\n");
		s.append("end\n");
        // Each pair is stored by key, so when a key repeats in the stream the last value read is
        // kept.
        s.append(getFixVar(var)).append("[k] = v\n");
        s.append("end\n");
        return s.toString();
    }

	@Override
	public String apply(TBean t, String var, String os) {
		BaseBean<?, ?> bean = t.getBean();
		StringBuilder s = new StringBuilder();
		// A bean that can never be null has no id on the wire. Its existing field value is filled
		// in place, so the field must already hold an instance.
		if (bean.isNotNull()) {
			s.append(getFixVar(var) + ":Unmarshal(" + os + ")");
			return s.toString();
		}
		// Otherwise an int id comes first, and an id of 0 sets the field to nil.
		s.append("do\n").append("local id = ").append(os).append(":UnmarshalInt()\n");
		s.append("if id == 0 then\n").append(getFixVar(var)).append(" = nil\n");
		// For a dynamic bean the id selects the concrete subtype. Each hierarchy child gets a
		// branch that compares its id, builds a fresh default instance, unmarshals into it and
		// only then assigns it. An id that matches no child leaves the field unchanged.
		if (bean.isDynamic()) {
			s.append("else \n");
			int i = 0;
			for (BaseBean<?, ?> subBean : bean.getHierarchyChildren()) {
				if (i == 0) {
					s.append("if id == ");
				} else {
					s.append("elseif id == ");
				}
				i++;
				s.append(subBean.getId()).append(" then\n");
				s.append("do\n")
					.append("local v = ")
					.append(new TBean(subBean).getRpcLuaDefaultValue())
					.append("\n");
				s.append("v:Unmarshal(").append(os).append(")\n");
				s.append(getFixVar(var)).append(" = v\n");
				s.append("end\n");
			}
			s.append("end\n");
		} else {
			// For a plain nullable bean, an id of 1 means present: the field is set to the bean's
			// default instance and then unmarshalled. Any other non-zero id matches no branch and
			// leaves the field as it was.
			s.append("elseif id == 1 then\n")
				.append(getFixVar(var)).append(" = ")
				.append(t.getRpcLuaDefaultValue()).append("\n" + getFixVar(var) + ":Unmarshal(" + os + ")\n");
		}
		// These two lines close the id check and then the outer do block.
		s.append("end\n");
		s.append("end\n");
		return s.toString();
	}

	@Override
	public String apply(TFormat t, String var, String os) {
		StringBuilder s = new StringBuilder();
		s.append("for i = 1, ").append(os).append(":UnmarshalInt() do\n");
		s.append(t.getValueType().getLocalRpcLuaUnmarshalFunc(var, os))
			.append("\n");
		s.append("table.insert(").append(getFixVar(var))
			.append(", ")
			.append(t.getValueType().getLocalRpcLuaUnmarshal(var, os))
			.append(")\n");
		s.append("end\n");
		return s.toString();
	}

	@Override
	public String apply(TBool t, String var, String os) {
		return getFixVar(var) + " = " +os + ":UnmarshalBool()";
	}

	@Override
	public String apply(TByte t, String var, String os) {
		return getFixVar(var) + " = " +os + ":UnmarshalByte()";
	}

	@Override
	public String apply(TDouble t, String var, String os) {
		return getFixVar(var) + " = " +os + ":UnmarshalDouble()";
	}

	@Override
	public String apply(TEnum t, String var, String os) {
		// Enums travel as plain ints, so they use the int reader.
		return getFixVar(var) + " = " + os + ":UnmarshalInt()";
	}

	@Override
	public String apply(TFloat t, String var, String os) {
		return getFixVar(var) + " = " + os + ":UnmarshalFloat()";
	}

	@Override
	public String apply(TInt t, String var, String os) {
		return getFixVar(var) + " = " + os + ":UnmarshalInt()";
	}

	@Override
	public String apply(TLong t, String var, String os) {
		return getFixVar(var) + " = " +os + ":UnmarshalLong()";
	}

	@Override
	public String apply(TOctets t, String var, String os) {
		return getFixVar(var) + " = " +os + ":UnmarshalOctets()";
	}

	@Override
	public String apply(TShort t, String var, String os) {
		return getFixVar(var) + " = " +os + ":UnmarshalShort()";
	}

	@Override
	public String apply(TSint t, String var, String os) {
		return getFixVar(var) + " = " +os + ":UnmarshalSint()";
	}

	@Override
	public String apply(TSlong t, String var, String os) {
		return getFixVar(var) + " = " +os + ":UnmarshalSlong()";
	}

	@Override
	public String apply(TFint t, String var, String os) {
		// TFint and TFlong have no RPC reader here; generating code for them throws
		// UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	@Override
	public String apply(TFlong t, String var, String os) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String apply(TString t, String var, String os) {
		return getFixVar(var) + " = " +os + ":UnmarshalString()";
	}
}
