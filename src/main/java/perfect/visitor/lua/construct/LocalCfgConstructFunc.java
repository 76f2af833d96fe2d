/*
 * Produces the local helper function that turns one raw element into a bean; it is defined before
 * the loop that calls it. Unlike the parent's helper, its argument is the element itself, named
 * after var, so the nil check and type-id lookup apply to that argument directly and param is
 * unused. Simple types need no helper and yield empty text, and octets are rejected.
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

public class LocalCfgConstructFunc extends CfgConstruct {
	/**
	 * Shared instance whose ownerBean stays null; none of the methods declared in this class read
	 * it.
	 */
	public static LocalCfgConstructFunc Ins = new LocalCfgConstructFunc();
	
	private String notNullBeanConstruct(BaseBean<?, ?> bean, String var) {
		StringBuilder s = new StringBuilder();
		Util.appendNewBeanString(s, bean, var);
		return s.toString();
	}
	
	/**
	 * With var "item" the header is create_item(item). A dynamic bean returns nil for a nil
	 * element and otherwise matches item[1] against each hierarchy child's id. A nullable bean
	 * only checks for nil, and a not-null bean is built at once.
	 */
	private String beanFunc(BaseBean<?, ?> bean, String var, String param) {
		StringBuilder s = new StringBuilder();
		s.append("local function create_").append(var).append("(" + var + ")\n");
		if(bean.isDynamic()) {
			s.append("if ").append(var).append(" == nil then\n");
			s.append("return nil\n");
			s.append("else\n");
			int i = 0;
			for(BaseBean<?, ?> subBean : bean.getHierarchyChildren()) {
				// the type id of a dynamic bean is stored at index 1
				if(i == 0) {
					s.append("if ").append(var).append("[").append(1).append("]").append(" == ");
				} else {
					s.append("elseif ").append(var).append("[").append(1).append("]").append(" == ");
				}
				i++;
				s.append(subBean.getId()).append(" then\n");
				s.append("return ").append(notNullBeanConstruct(subBean, var));
			}
			// One end closes the id chain and the next closes the nil check; the final end closes
			// the function.
			s.append("end\n");
			s.append("end\n");
		} else if(!bean.isNotNull()) {
			s.append("if ").append(var).append(" == nil then\n");
			s.append("return nil\n");
			s.append("else\n");
			s.append("return ").append(notNullBeanConstruct(bean, var));
			s.append("end\n");
		} else {
			s.append("return ").append(notNullBeanConstruct(bean, var));
		}
		s.append("end\n");
		return s.toString();
	}
	
	@Override
	public String apply(TBean x, String var, String param) {
		BaseBean<?, ?> bean = x.getBean();
		StringBuilder s = new StringBuilder();
		s.append(beanFunc(bean, var, param));
		return s.toString();
	}

	@Override
	public String apply(TBool x, String var, String param) {
		// Simple elements are used as they are, so no helper function is emitted.
		return "";
	}

	@Override
	public String apply(TByte x, String var, String param) {
		return "";
	}

	@Override
	public String apply(TDouble x, String var, String param) {
		return "";
	}

	@Override
	public String apply(TEnum x, String var, String param) {
		return "";
	}

	@Override
	public String apply(TFloat x, String var, String param) {
		return "";
	}

	@Override
	public String apply(TInt x, String var, String param) {
		return "";
	}

	@Override
	public String apply(TLong x, String var, String param) {
		return "";
	}

	@Override
	public String apply(TOctets x, String var, String param) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String apply(TShort x, String var, String param) {
		return "";
	}

	@Override
	public String apply(TSint x, String var, String param) {
		return "";
	}

	@Override
	public String apply(TSlong x, String var, String param) {
		return "";
	}

	@Override
	public String apply(TFint x, String var, String param) {
		return "";
	}

	@Override
	public String apply(TFlong x, String var, String param) {
		return "";
	}

	@Override
	public String apply(TString x, String var, String param) {
		return "";
	}
}
