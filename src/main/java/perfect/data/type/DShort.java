/*
 * Wraps a 16-bit short as a data value with value-based equality and hashing.
 */
package perfect.data.type;

import perfect.data.visitor.IDataFunVisitor;
import perfect.data.visitor.IDataPredicateVisitor;
import perfect.data.visitor.IDataVisitor;

public class DShort extends DData {
	private final short value;

	public DShort(String value) {
		// Short.parseShort accepts only decimal text from -32768 to 32767, so "40000" or "0x10"
		// throws NumberFormatException, and there is no mapping from "null" to -1 as in DInt.
		this.value = Short.parseShort(value);
	}

	public DShort(short value) {
		this.value = value;
	}

	public DShort() {
		this.value = 0;
	}

	public short getValue() {
		return value;
	}

	@Override
	public String toString() {
		return "" + value;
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
		return Short.hashCode(value);
	}

	@Override
    public boolean equals(Object o) {
		if (!(o instanceof DShort))
			return false;
		return value == ((DShort) o).value;
	}

	@Override
	public boolean accept(IDataPredicateVisitor visitor) {
		return visitor.visit(this);
	}
}
