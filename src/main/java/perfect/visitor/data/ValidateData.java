/*
 * Walks a record's data tree and runs each bean field's configured validators on that field's
 * value, with failures reported through warn. setCurrentValidateRecord must be called before
 * visiting, because warn prints the current table and record. Containers recurse into their
 * elements, and maps recurse into both keys and values. Scalars do nothing themselves, so every
 * check comes from the field validators.
 */
package perfect.visitor.data;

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
import perfect.gen.cfg.Config;
import perfect.gen.cfg.def.Table;
import perfect.util.DataUtils;

/**
 * 校验数据
 */
public enum ValidateData implements IDataVisitor {
	/**
	 * One shared instance: curTable and curRecord are global state, so every record must be set
	 * before it is visited.
	 */
	Ins;
	private Table curTable;
	private DData curRecord;

	public void setCurrentValidateRecord(Table table, DData record) {
		this.curTable = table;
		this.curRecord = record;
	}
	public void warn(String fmt, Object... args) {
		// Failures are printed, and mark the strict check as failed, only at strict level 1 or
		// higher; at lower levels warn does nothing.
		if (Config.getIns().getStrictLvl() >= 1) {
			Config.getIns().setStrictCheckPass(false);
			System.err.printf("== 校验失败:%s @table:%s record:%s\n", String.format(fmt, args), curTable.getFullName(),
					DataUtils.briefString(curRecord));
		}
	}

	@Override
	public void visit(DArray x) {
		for(var v : x.getValue()) {
			v.accept(this);
		}
	}

	@Override
	public void visit(DBean x) {
		// A bean with no values, such as one read from XML with type "null", has nothing to
		// validate.
		if (x.getValue(false) == null)
			return;
		// Values line up with the hierarchy fields by position, which is the order the creators
		// fill them in.
		var fields = x.getActualType().getBean().getHierarchyFields(false);
		int index = 0;
		for(var v : x.getValue(false)) {
			// Each value is first walked recursively, then passed to its own field's validators,
			// each used as a data visitor.
			v.accept(this);
			for(var validator : fields.get(index).getValidators()) {
				v.accept((IDataVisitor) validator);
			}
			++index;
		}
	}

	@Override
	public void visit(DMap x) {
		for(var v :x.getValue().entrySet()) {
			v.getKey().accept(this);
			v.getValue().accept(this);
		}
	}

	@Override
	public void visit(DList x) {
		for(var v : x.getValue()) {
			v.accept(this);
		}
	}

	@Override
	public void visit(DSet x) {
		for(var v : x.getValue()) {
			v.accept(this);
		}
	}

	@Override
	public void visit(DFormat x) {
		for(var v : x.getValue()) {
			v.accept(this);
		}
	}

	@Override
	public void visit(DBool x) {
	}

	@Override
	public void visit(DByte x) {
		
	}

	@Override
	public void visit(DDouble x) {
		
	}

	@Override
	public void visit(DEnum x) {
		
	}

	@Override
	public void visit(DFloat x) {
		
	}

	@Override
	public void visit(DInt x) {
		
	}

	@Override
	public void visit(DLong x) {
		
	}

	@Override
	public void visit(DOctets x) {
		
	}

	@Override
	public void visit(DShort x) {
		
	}

	@Override
	public void visit(DSint x) {
		
	}

	@Override
	public void visit(DSlong x) {
		
	}

	@Override
	public void visit(DFint x) {
		
	}

	@Override
	public void visit(DFlong x) {
		
	}

	@Override
	public void visit(DString x) {
	}

}
