/*
 * Checks that the leaf values of a field exist as keys in at least one referenced table, walking
 * containers and single-field beans down to their scalar values. The constructor strips a trailing
 * "?" from each ref name, and if any ref had one, values accepted by IsNullValue.Ins pass without
 * a lookup. check resolves each ref through Datas.getData and stops at the first map containing
 * the key. If no map contains it, the miss goes to ValidateData.Ins.warn, which prints the table
 * and record set there, so that record must be set before this visitor runs.
 */
package perfect.visitor.data;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import perfect.data.Datas;
import perfect.data.type.DArray;
import perfect.data.type.DBean;
import perfect.data.type.DBool;
import perfect.data.type.DByte;
import perfect.data.type.DData;
import perfect.data.type.DDouble;
import perfect.data.type.DEnum;
import perfect.data.type.DFint;
import perfect.data.type.DFloat;
import perfect.data.type.DFlong;
import perfect.data.type.DFormat;
import perfect.data.type.DInt;
import perfect.data.type.DList;
import perfect.data.type.DLong;
import perfect.data.type.DMap;
import perfect.data.type.DOctets;
import perfect.data.type.DSet;
import perfect.data.type.DShort;
import perfect.data.type.DSint;
import perfect.data.type.DSlong;
import perfect.data.type.DString;
import perfect.data.visitor.IDataVisitor;
import perfect.util.DefUtils;

public class RefValidator implements IDataVisitor {
	private final String[] refs;
	/**
	 * Set once any ref ends with "?", and shared by all refs: one optional ref lets empty values
	 * pass for the whole list.
	 */
	private boolean mayEmpty;
	public RefValidator(String[] refs) {
		this.refs = new String[refs.length];
		for(int i=0;i<refs.length;++i) {
			String r = refs[i];
			// Example: "item?" is stored as "item" and sets mayEmpty, while "item" is stored
			// unchanged.
			if (r.endsWith("?")) {
				this.refs[i] = r.substring(0, r.length()-1);
				mayEmpty = true;
			} else {
				this.refs[i] = r;
			}
		}
	}
	@Override
	public void visit(DArray x) {
		visit(x.getValue());
	}

	@Override
	public void visit(DBean x) {
		// A bean can stand as a key only when it holds exactly one value; that value is checked in
		// its place, and any other count is reported as an error.
		if (x.getValue(false).size() == 1 ) {
			x.getValue(false).get(0).accept(this);
		} else {
			DefUtils.error2("bean:%s 不支持 ref操作", x.getActualType().getBean().getFullName());
		}
	}

	@Override
	public void visit(DMap x) {
		// Only the map's values are checked; its keys are not visited.
		for(var v : x.getValue().values()) {
			v.accept(this);
		}
	}

	@Override
	public void visit(DList x) {
		visit(x.getValue());
	}

	@Override
	public void visit(DFormat x) {
		visit(x.getValue());
	}

	private void visit(List<DData> datas) {
		for(var e : datas) {
			e.accept(this);
		}
	}
	@Override
	public void visit(DSet x) {
		visit(x.getValue());
	}

	@Override
	public void visit(DBool x) {
		check(x);
	}

	@Override
	public void visit(DByte x) {
		check(x);
	}

	@Override
	public void visit(DDouble x) {
		check(x);
	}
	private void check(DData key) {
		// Empty values are skipped only when some ref allowed it; otherwise they must be found
		// like any other key.
		if (mayEmpty && key.accept(IsNullValue.Ins)) {
			return;
		}
		for(var r : refs) {
			// Each ref's data is cast to a HashMap, so the lookup depends on the key's equals and
			// hashCode matching the stored keys.
			var map = (HashMap) Datas.getData(r);
			if (map.containsKey(key)) {
				return;
			}
		}
		// A miss is only reported, so validation goes on with the next value.
		ValidateData.Ins.warn("key:'%s' not in any refs:%s", key, Arrays.asList(refs));
	}

	@Override
	public void visit(DEnum x) {
		check(x);
	}

	@Override
	public void visit(DFloat x) {
		check(x);
	}

	@Override
	public void visit(DInt x) {
		check(x);
	}

	@Override
	public void visit(DLong x) {
		check(x);
	}

	@Override
	public void visit(DOctets x) {
		check(x);
	}

	@Override
	public void visit(DShort x) {
		check(x);
	}

	@Override
	public void visit(DSint x) {
		check(x);
	}

	@Override
	public void visit(DSlong x) {
		check(x);
	}

	@Override
	public void visit(DFint x) {
		check(x);
	}
	@Override
	public void visit(DFlong x) {
		check(x);
	}

	@Override
	public void visit(DString x) {
		check(x);
	}
}
