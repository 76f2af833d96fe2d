/*
 * Wraps a 64-bit long as a data value with value-based equality and hashing.
 */
package perfect.data.type;

import perfect.data.visitor.IDataFunVisitor;
import perfect.data.visitor.IDataPredicateVisitor;
import perfect.data.visitor.IDataVisitor;

public class DLong extends DData {
	private final long value;

	public DLong(String value) {
		// Long.decode handles decimal, hex and octal prefixes, so "0xFFFFFFFF" gives 4294967295
		// without overflow; the text "null" gives -1L, and unparsable text throws.
		this.value = value.equals("null") ?  -1L : Long.decode(value);
	}

	public DLong(long value) {
		this.value = value;
	}

	public DLong() {
		this.value = 0;
	}

	@Override
	public String toString() {
		return "" + value;
	}

	public long getValue() {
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
	public int hashCode() {
		return Long.hashCode(value);
	}

	@Override
    public boolean equals(Object o) {
		if (!(o instanceof DLong))
			return false;
		return value == ((DLong) o).value;
	}

	@Override
	public boolean accept(IDataPredicateVisitor visitor) {
		return visitor.visit(this);
	}
}
