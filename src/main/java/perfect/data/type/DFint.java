/*
 * Wraps an int as a data value with value-based equality, and parses text the same way DInt and
 * DSint do.
 */
package perfect.data.type;

import perfect.data.visitor.IDataFunVisitor;
import perfect.data.visitor.IDataPredicateVisitor;
import perfect.data.visitor.IDataVisitor;

public class DFint extends DData {
	private final int value;

	public DFint(String value) {
		// Integer.decode reads decimal, "0x" or "#" hex, and leading-zero octal, so "0x10" gives
		// 16 and "010" gives 8; the text "null" gives -1.
		this.value = value.equals("null") ?  -1 : Integer.decode(value);
	}

	public DFint(int value) {
		this.value = value;
	}

	public DFint() {
		this.value = 0;
	}

	@Override
	public String toString() {
		return "" + value;
	}

	public int getValue() {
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
		return Integer.hashCode(value);
	}

	@Override
    public boolean equals(Object o) {
		if (!(o instanceof DFint))
			return false;
		return value == ((DFint) o).value;
	}

	@Override
	public boolean accept(IDataPredicateVisitor visitor) {
		return visitor.visit(this);
	}
}
