/*
 * Wraps a 32-bit int as a data value whose equality and hash use only the number, so DInt keys in
 * a DMap match by value.
 */
package perfect.data.type;

import perfect.data.visitor.IDataFunVisitor;
import perfect.data.visitor.IDataPredicateVisitor;
import perfect.data.visitor.IDataVisitor;

public class DInt extends DData {
	private final int value;

	public DInt(String value) {
		// Integer.decode also accepts a sign and hex or octal prefixes, so "-0x1F" gives -31; the
		// text "null" maps to -1, and other non-numeric text throws NumberFormatException.
		this.value = value.equals("null") ?  -1 : Integer.decode(value);
	}

	public DInt(int value) {
		this.value = value;
	}

	public DInt() {
		this.value = 0;
	}

	public int getValue() {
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
		return Integer.hashCode(value);
	}

	@Override
    public boolean equals(Object o) {
		if (!(o instanceof DInt))
			return false;
		return value == ((DInt) o).value;
	}

	@Override
	public boolean accept(IDataPredicateVisitor visitor) {
		return visitor.visit(this);
	}
}
