/*
 * Wraps an ordered list of DData as a list value. It does not override equals or hashCode, so two
 * lists with the same elements are still different keys.
 */
package perfect.data.type;

import java.util.ArrayList;
import java.util.List;

import perfect.data.visitor.IDataFunVisitor;
import perfect.data.visitor.IDataPredicateVisitor;
import perfect.data.visitor.IDataVisitor;
import perfect.util.DataUtils;

public class DList extends DData {

	private final List<DData> value;

	public DList() {
        this.value = new ArrayList<DData>();
    }

	/**
	 * Stores the passed list itself rather than a copy.
	 */
	public DList(List<DData> datas) {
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
