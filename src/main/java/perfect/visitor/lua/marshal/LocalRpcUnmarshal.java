/*
 * Produces Lua expressions that read one value of a given type from the stream named by os, for
 * results held in a local rather than a field, so getFixVar returns the name unchanged. Each
 * result is a method call on os, such as os:UnmarshalInt(). A bean becomes a call to the create
 * function that LocalRpcUnmarshalFunc generates for it.
 */
package perfect.visitor.lua.marshal;

import perfect.def.BaseBean;
import perfect.def.type.TBean;
import perfect.def.type.TBool;
import perfect.def.type.TByte;
import perfect.def.type.TDouble;
import perfect.def.type.TEnum;
import perfect.def.type.TFloat;
import perfect.def.type.TInt;
import perfect.def.type.TLong;
import perfect.def.type.TOctets;
import perfect.def.type.TShort;
import perfect.def.type.TSint;
import perfect.def.type.TSlong;
import perfect.def.type.TString;

public class LocalRpcUnmarshal extends RpcUnmarshal {
	public static final LocalRpcUnmarshal Ins = new LocalRpcUnmarshal();

	@Override
	protected String getFixVar(String var) {
		return var;
	}

	@Override
	public String apply(TBool t, String var, String os) {
		return os + ":UnmarshalBool()";
	}

	@Override
	public String apply(TByte t, String var, String os) {
		return os + ":UnmarshalByte()";
	}

	@Override
	public String apply(TDouble t, String var, String os) {
		return os + ":UnmarshalDouble()";
	}

	@Override
	public String apply(TEnum t, String var, String os) {
		// Enums travel as plain ints, matching Marshal, which writes them with MarshalInt.
		return os + ":UnmarshalInt()";
	}

	@Override
	public String apply(TFloat t, String var, String os) {
		return os + ":UnmarshalFloat()";
	}

	@Override
	public String apply(TInt t, String var, String os) {
		return os + ":UnmarshalInt()";
	}

	@Override
	public String apply(TLong t, String var, String os) {
		return os + ":UnmarshalLong()";
	}

	@Override
	public String apply(TOctets t, String var, String os) {
		return os + ":UnmarshalOctets()";
	}

	@Override
	public String apply(TShort t, String var, String os) {
		return os + ":UnmarshalShort()";
	}

	@Override
	public String apply(TSint t, String var, String os) {
		return os + ":UnmarshalSint()";
	}

	@Override
	public String apply(TSlong t, String var, String os) {
		return os + ":UnmarshalSlong()";
	}

	@Override
	public String apply(TString t, String var, String os) {
		return os + ":UnmarshalString()";
	}

	@Override
	public String apply(TBean t, String var, String os) {
		BaseBean<?, ?> bean = t.getBean();
		StringBuilder s = new StringBuilder();
		// The name must match the local function create plus bean name that LocalRpcUnmarshalFunc
		// emits, and that definition has to appear earlier in the generated Lua for this call to
		// see it.
		s.append("create").append(bean.getName()).append("(" + os + ")");
		return s.toString();

	}
}
