/*
 * Holds set elements in a List, so insertion order is kept and nothing here removes duplicates;
 * printing and visitor dispatch match the other list-backed types.
 */
package perfect.data.type;

import java.util.ArrayList;
import java.util.List;

import perfect.data.visitor.IDataFunVisitor;
import perfect.data.visitor.IDataPredicateVisitor;
import perfect.data.visitor.IDataVisitor;
import perfect.util.DataUtils;

public class DSet extends DData {

	private final List<DData> value;

	public DSet() {
        this.value = new ArrayList<DData>();
    }

	/**
	 * Stores the given list as is, shared with the caller.
	 */
	public DSet(List<DData> datas) {
        this.value = datas;
    }

	@Override
	public String toString() {
		return DataUtils.dataListToString(value);
	}

	public List<DData> getValue() {
		return value;
	}

	@Override
	public void accept(IDataVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public String accept(IDataFunVisitor visitor) {
		return visitor.visit(this);
	}

	@Override
	public boolean accept(IDataPredicateVisitor visitor) {
		return visitor.visit(this);
	}
}
