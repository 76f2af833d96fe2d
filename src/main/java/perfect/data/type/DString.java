/*
 * Immutable text data value compared, hashed and returned by getValue as the exact string it
 * holds; OctetsExport writes it as a size and then its UTF-8 bytes.
 */
package perfect.data.type;

import perfect.data.visitor.IDataFunVisitor;
import perfect.data.visitor.IDataPredicateVisitor;
import perfect.data.visitor.IDataVisitor;

/**
 * toString gives the raw text, which Localization and StringCollector key on.
 */
public class DString extends DData {
	private final String value;

	public DString(String value) {
		this.value = value;
	}

	public DString() {
		// A DString made without text holds the empty string, not null.
		this.value = "";
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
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
		return value.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DString))
			return false;
		// String.equals is case-sensitive, so "Apple" and "apple" are different values and
		// different keys.
		return value.equals(((DString) o).value);
	}

	@Override
	public boolean accept(IDataPredicateVisitor visitor) {
		return visitor.visit(this);
	}
}
