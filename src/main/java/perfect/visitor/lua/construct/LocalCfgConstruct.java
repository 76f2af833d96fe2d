/*
 * Produces the per-element expression used inside generated loops, where param is already the raw
 * element (such as v) rather than a record that holds it. Bean elements become a call to the
 * create_<var> helper, and simple elements pass through as the param text itself. Container cases
 * fall through to CfgConstruct.
 */
package perfect.visitor.lua.construct;

import perfect.def.BaseBean;
import perfect.def.type.TBean;
import perfect.def.type.TBool;
import perfect.def.type.TByte;
import perfect.def.type.TDouble;
import perfect.def.type.TEnum;
import perfect.def.type.TFint;
import perfect.def.type.TFloat;
import perfect.def.type.TFlong;
import perfect.def.type.TInt;
import perfect.def.type.TLong;
import perfect.def.type.TOctets;
import perfect.def.type.TShort;
import perfect.def.type.TSint;
import perfect.def.type.TSlong;
import perfect.def.type.TString;
import perfect.util.Util;

public class LocalCfgConstruct extends CfgConstruct {
	/**
	 * Shared instance built with the no-argument constructor, so its ownerBean stays null.
	 */
	public static LocalCfgConstruct Ins = new LocalCfgConstruct();
	
	/**
	 * This one-argument overload is separate from the parent's private helper. Returning the name
	 * unchanged means a simple element needs no conversion.
	 */
	private String getCommonConstructStr(String var) {
		return var;
	}
	
	private String notNullBeanConstruct(BaseBean<?, ?> bean, String var) {
		StringBuilder s = new StringBuilder();
		Util.appendNewBeanString(s, bean, var);
		return s.toString();
	}
	
	@Override
	public String apply(TBean x, String var, String param) {
		StringBuilder s = new StringBuilder();
		s.append("create_").append(var).append("(").append(param).append(")");
		return s.toString();
	}

	@Override
	public String apply(TBool x, String var, String param) {
		// The raw element text is the value, and var plays no part.
		return getCommonConstructStr(param);
	}

	@Override
	public String apply(TByte x, String var, String param) {
		return getCommonConstructStr(param);
	}

	@Override
	public String apply(TDouble x, String var, String param) {
		return getCommonConstructStr(param);
	}

	@Override
	public String apply(TEnum x, String var, String param) {
		return getCommonConstructStr(param);
	}

	@Override
	public String apply(TFloat x, String var, String param) {
		return getCommonConstructStr(param);
	}

	@Override
	public String apply(TInt x, String var, String param) {
		return getCommonConstructStr(param);
	}

	@Override
	public String apply(TLong x, String var, String param) {
		return getCommonConstructStr(param);
	}

	@Override
	public String apply(TOctets x, String var, String param) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String apply(TShort x, String var, String param) {
		return getCommonConstructStr(param);
	}

	@Override
	public String apply(TSint x, String var, String param) {
		return getCommonConstructStr(param);
	}

	@Override
	public String apply(TSlong x, String var, String param) {
		return getCommonConstructStr(param);
	}

	@Override
	public String apply(TFint x, String var, String param) {
		return getCommonConstructStr(param);
	}

	@Override
	public String apply(TFlong x, String var, String param) {
		return getCommonConstructStr(param);
	}

	@Override
	public String apply(TString x, String var, String param) {
		return getCommonConstructStr(param);
	}
}
