/*
 * Wraps a double as a data value with value-based equality, printed through the same number
 * formatter that DFloat uses.
 */
package perfect.data.type;

import perfect.data.visitor.IDataFunVisitor;
import perfect.data.visitor.IDataPredicateVisitor;
import perfect.data.visitor.IDataVisitor;
import perfect.util.DataUtils;

public class DDouble extends DData {

	private final double value;

	public DDouble(String value) {
		// Double.parseDouble accepts forms such as "1e3" and "NaN"; the text "null" throws rather
		// than mapping to -1.
		this.value = Double.parseDouble(value);
	}

	public DDouble(double value) {
		this.value = value;
	}

	public DDouble() {
		this.value = 0;
	}

	public double getValue() {
		return this.value;
	}

	@Override
	public String toString() {
		return DataUtils.niceToString(value);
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
	public int hashCode() {
		return Double.hashCode(value);
	}

	@Override
    public boolean equals(Object o) {
		if (!(o instanceof DDouble))
			return false;
		// Compares the exact primitive, so 0.1+0.2 and 0.3 count as different values.
		return value == ((DDouble) o).value;
	}

	@Override
	public boolean accept(IDataPredicateVisitor visitor) {
		return visitor.visit(this);
	}
}
