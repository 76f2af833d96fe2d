/*
 * Generates the Lua helper functions that LocalRpcUnmarshal's bean expressions call. Only beans
 * need one, so scalar types yield an empty string, while containers, formats and the fixed-width
 * int types throw. The layout read here mirrors what Marshal writes for a bean.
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

public class LocalRpcUnmarshalFunc implements ITypeFunc2Visitor {
	public static final LocalRpcUnmarshalFunc Ins = new LocalRpcUnmarshalFunc();

	protected String getFixVar(String var) {
		return var;
	}

	@Override
	public String apply(TBool t, String var, String os) {
		return "";
	}

	@Override
	public String apply(TByte t, String var, String os) {
		return "";
	}

	@Override
	public String apply(TDouble t, String var, String os) {
		return "";
	}

	@Override
	public String apply(TEnum t, String var, String os) {
		return "";
	}

	@Override
	public String apply(TFloat t, String var, String os) {
		return "";
	}

	@Override
	public String apply(TInt t, String var, String os) {
		return "";
	}

	@Override
	public String apply(TLong t, String var, String os) {
		return "";
	}

	@Override
	public String apply(TOctets t, String var, String os) {
		return "";
	}

	@Override
	public String apply(TShort t, String var, String os) {
		return "";
	}

	@Override
	public String apply(TSint t, String var, String os) {
		return "";
	}

	@Override
	public String apply(TSlong t, String var, String os) {
		return "";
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
		return "";
	}

	@Override
	public String apply(TBean t, String var, String os) {
		BaseBean<?, ?> bean = t.getBean();
		StringBuilder s = new StringBuilder();
		// The parameter name is os with x appended, so os set to "os" gives a parameter named osx,
		// and the whole body reads from that parameter.
		s.append("local function create").append(bean.getName()).append("(" + os + "x)\n");
		// A not-null bean has no leading id: a default instance is built and then filled by its
		// own Unmarshal.
		if (bean.isNotNull()) {
			s.append("local v = ").append(t.getRpcLuaDefaultValue()).append("\n");
			s.append("v:Unmarshal(" + os + "x)\n")
					.append("return v\n");
		} else {
			// A nullable bean starts with an int id read inside a do block, and id 0 means nil,
			// the value Marshal writes for a missing bean.
			s.append("do\n")
					.append("local id = " + os + "x:UnmarshalInt()\n");
			s.append("if id == 0 then\n")
					.append("return nil\n");
			// For a dynamic bean the id is a subtype id, and one if or elseif branch per hierarchy
			// child builds that subtype's default and unmarshals it. An id that matches no branch
			// falls through, so the function returns no value.
			if (bean.isDynamic()) {
				s.append("else \n");
				int i = 0;

				for (BaseBean subBean : bean.getHierarchyChildren()) {
					// i only tells the first branch, which opens with if, apart from the rest,
					// which use elseif.
					if (i == 0) {
						s.append("if id == ");
					} else {
						s.append("elseif id == ");
					}
					i += 1;
					s.append(subBean.getId()).append(" then\n");
					s.append("do\n")
							.append("local v = ").append(new TBean(subBean).getRpcLuaDefaultValue()).append("\n");
					s.append("v:Unmarshal(" + os + "x)\n");
					s.append("return v\n");
					s.append("end\n");
				}
				s.append("end\n");
			} else {
				// A nullable bean that is not dynamic expects the marker 1, matching Marshal's
				// MarshalInt(1).
				s.append("elseif id == 1 then\n")
						.append("local v = ").append(t.getRpcLuaDefaultValue()).append("\nv:Unmarshal(" + os + "x)\nreturn v\n");
			}

			// The first end closes the id test and the second closes the do block; the last end
			// below closes the function.
			s.append("end\n");
			s.append("end\n");
		}
		s.append("end\n");
		return s.toString();

	}

	@Override
	public String apply(TList t, String var, String os) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String apply(TSet t, String var, String os) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String apply(TMap t, String var, String os) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String apply(TArray t, String var, String os) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String apply(TFormat t, String var, String os) {
		throw new UnsupportedOperationException();
	}
}
