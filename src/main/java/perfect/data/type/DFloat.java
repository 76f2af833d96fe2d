/*
 * Wraps a float as a data value with value-based equality, printed through the shared number
 * formatter.
 */
package perfect.data.type;

import perfect.data.visitor.IDataFunVisitor;
import perfect.data.visitor.IDataPredicateVisitor;
import perfect.data.visitor.IDataVisitor;
import perfect.util.DataUtils;

public class DFloat extends DData {
	private final float value;

	public DFloat(String value) {
		// Float.parseFloat rounds to the nearest float, so "0.1" is stored at float precision; the
		// text "null" throws.
		this.value = Float.parseFloat(value);
	}

	public DFloat(float value) {
		this.value = value;
	}

	public DFloat() {
		this.value = 0f;
	}

	public float getValue() {
		return value;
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
		return Float.hashCode(value);
	}

	@Override
    public boolean equals(Object o) {
		if (!(o instanceof DFloat))
			return false;
		// Uses plain == on floats, so values parsed from "1.0" and "1" are equal.
		return value == ((DFloat) o).value;
	}

	@Override
	public boolean accept(IDataPredicateVisitor visitor) {
		return visitor.visit(this);
	}
}
