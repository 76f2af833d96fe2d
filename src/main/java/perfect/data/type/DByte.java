/*
 * Wraps one byte as a data value whose equality and hash depend only on the number, so instances
 * can act as map keys.
 */
package perfect.data.type;

import perfect.data.visitor.IDataFunVisitor;
import perfect.data.visitor.IDataPredicateVisitor;
import perfect.data.visitor.IDataVisitor;

public class DByte extends DData {
	private final byte value;

	public DByte(byte value) {
		this.value = value;
	}

	public DByte(String value) {
		// Byte.parseByte throws NumberFormatException for text outside -128 to 127, such as "200",
		// and has no special case for the text "null".
		this.value = Byte.parseByte(value);
	}

	public DByte() {
		this.value = 0;
	}

	public byte getValue() {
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
		return Byte.hashCode(value);
	}

	@Override
    public boolean equals(Object o) {
		if (!(o instanceof DByte))
			return false;
		return value == ((DByte) o).value;
	}

	@Override
	public boolean accept(IDataPredicateVisitor visitor) {
		return visitor.visit(this);
	}
}
