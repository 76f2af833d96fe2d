/*
 * Immutable long data value that equals only another DSlong with the same number; OctetsExport
 * writes it zigzag-mapped as a varint, so small negative numbers stay short.
 */
package perfect.data.type;

import perfect.data.visitor.IDataFunVisitor;
import perfect.data.visitor.IDataPredicateVisitor;
import perfect.data.visitor.IDataVisitor;

public class DSlong extends DData {
	private final long value;

	/**
	 * "null" maps to -1L, as in DLong.
	 */
	public DSlong(String value) {
		// Decoded like DFlong; for export, -1 maps to zigzag 1 and takes one byte.
		this.value = value.equals("null") ? -1L : Long.decode(value);
	}

	public DSlong(long value) {
		this.value = value;
	}

	public DSlong() {
		this.value = 0;
	}

	public long getValue() {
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
		return Long.hashCode(value);
	}

	@Override
	public boolean equals(Object o) {
		// Only DSlong instances pass, so a DFlong of the same number is unequal.
		if (!(o instanceof DSlong))
			return false;
		return value == ((DSlong) o).value;
	}

	@Override
	public boolean accept(IDataPredicateVisitor visitor) {
		return visitor.visit(this);
	}
}
