/*
 * Generates Lua code that calls Resolve, with a config manager, on the bean values held in a
 * field, walking through containers to reach them. Container methods emit a loop only when the
 * element type has a bean child somewhere inside it. Otherwise they return an empty string and no
 * code is written.
 */
package perfect.visitor.lua.resolve;

import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;
import perfect.visitor.AllEmptyStringFunc2;

public class Resolve extends AllEmptyStringFunc2 {
	public static final Resolve Ins = new Resolve();

	@Override
	public String apply(TArray t, String cfgMgr, String v) {
		StringBuilder s = new StringBuilder();
		if (t.getValueType().hasRecursiveBeanChild()) {
			// Each element is bound to a loop variable named v, and the element type generates its
			// own resolve code for "v". Nesting therefore works the same way at every depth, with
			// the inner v shadowing any outer one.
			s.append("for i, v in ipairs(").append(v).append(") do\n");
			s.append(t.getValueType().getLuaResolve(cfgMgr, "v", false)).append("\n");
			s.append("end\n");
		}
		return s.toString();
	}

	@Override
	public String apply(TList t, String cfgMgr, String v) {
		StringBuilder s = new StringBuilder();
		if (t.getValueType().hasRecursiveBeanChild()) {
			s.append("for i, v in ipairs(").append(v).append(") do\n");
			s.append(t.getValueType().getLuaResolve(cfgMgr, "v", false)).append("\n");
			s.append("end\n");
		}
		return s.toString();
	}

	@Override
	public String apply(TSet t, String cfgMgr, String v) {
		StringBuilder s = new StringBuilder();
		if (t.getValueType().hasRecursiveBeanChild()) {
			s.append("for i, v in ipairs(").append(v).append(") do\n");
			s.append(t.getValueType().getLuaResolve(cfgMgr, "v", false)).append("\n");
			s.append("end\n");
		}
		return s.toString();
	}

	@Override
	public String apply(TMap t, String cfgMgr, String v) {
		StringBuilder s = new StringBuilder();
		if (t.getValueType().hasRecursiveBeanChild()) {
			// Maps iterate with pairs and resolve only the values; keys are never visited.
			s.append("for k, v in pairs(").append(v).append(") do\n");
			s.append(t.getValueType().getLuaResolve(cfgMgr, "v", false)).append("\n");
			s.append("end\n");
		}
		return s.toString();
	}

	/**
	 * With v "self.item", cfgMgr "mgr" and a nullable bean, the result is if self.item then
	 * self.item:Resolve(mgr) end.
	 */
	@Override
	public String apply(TBean t, String cfgMgr, String v) {
		// A bean that may be null is resolved only when present.
		return (t.isMayNull() ? "if " + v + " then " : "") + v +":Resolve(" + cfgMgr + ")" + (t.isMayNull() ? " end" : "");
	}

}
