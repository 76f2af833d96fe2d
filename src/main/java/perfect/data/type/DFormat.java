/*
 * Holds an ordered list of DData parts as one format value, printed like the other list-backed
 * types and dispatched to each visitor kind as a DFormat.
 */
package perfect.data.type;

import java.util.ArrayList;
import java.util.List;

import perfect.data.visitor.IDataFunVisitor;
import perfect.data.visitor.IDataPredicateVisitor;
import perfect.data.visitor.IDataVisitor;
import perfect.util.DataUtils;

public class DFormat extends DData {
	private final List<DData> value;

	public DFormat() {
		this.value = new ArrayList<DData>();
	}

	/**
	 * Stores the given list without copying, so the caller and getValue share the same list.
	 */
	public DFormat(List<DData> datas) {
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
