/*
 * Wraps an ordered list of DData elements as one array value, and passes itself to each of the
 * three visitor kinds so callers can dispatch on the concrete type without casts.
 */
package perfect.data.type;

import java.util.ArrayList;
import java.util.List;

import perfect.data.visitor.IDataFunVisitor;
import perfect.data.visitor.IDataPredicateVisitor;
import perfect.data.visitor.IDataVisitor;
import perfect.util.DataUtils;

public class DArray extends DData {
	private final List<DData> value;

	public DArray() {
		this.value = new ArrayList<DData>();
	}

	/**
	 * Stores the caller's list itself, so changes made through either reference show up both here
	 * and in getValue.
	 */
	public DArray(List<DData> value) {
		this.value = value;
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
