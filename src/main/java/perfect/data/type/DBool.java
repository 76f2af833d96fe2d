/*
 * Immutable boolean data value, set from cell text or directly, compared and hashed by the wrapped
 * boolean, and handed to each of the three visitor kinds through accept.
 */
package perfect.data.type;

import perfect.data.visitor.IDataFunVisitor;
import perfect.data.visitor.IDataPredicateVisitor;
import perfect.data.visitor.IDataVisitor;

public class DBool extends DData {
	private final boolean value;

	/**
	 * "true" in any case or "1" is true; any other text is false.
	 */
	public DBool(String value) {
		// The text is the receiver here, so a null text throws NullPointerException, while "yes",
		// "" or " 1" give false.
		this.value = value.equalsIgnoreCase("true") || value.equals("1");
	}

	public DBool(boolean value) {
		this.value = value;
	}

	public DBool() {
		this.value = false;
	}

	public boolean getValue() {
		return value;
	}

	@Override
	public String toString() {
		return "" + value;
	}

	@Override
	public void accept(IDataVisitor visitor) {
		// Passing this with its static type DBool picks the visitor's DBool overload at compile
		// time.
		visitor.visit(this);
	}

	@Override
	public String accept(IDataFunVisitor visitor) {
		return visitor.visit(this);
	}

	@Override
	public int hashCode() {
		return Boolean.hashCode(value);
	}

	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false.
		if (!(o instanceof DBool))
			return false;
		return value == ((DBool) o).value;
	}

	@Override
	public boolean accept(IDataPredicateVisitor visitor) {
		return visitor.visit(this);
	}
}
