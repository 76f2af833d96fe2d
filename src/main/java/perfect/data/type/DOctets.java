/*
 * Wraps an Octets byte sequence as a data value. The no-argument constructor uses a newly built
 * Octets, and printing is delegated to the Octets value.
 */
package perfect.data.type;

import perfect.data.Octets;
import perfect.data.visitor.IDataFunVisitor;
import perfect.data.visitor.IDataPredicateVisitor;
import perfect.data.visitor.IDataVisitor;

public class DOctets extends DData {
    private final Octets value;

	public DOctets(String value) {
        // Text is converted by Octets.fromString, with no special case for the text "null".
        this.value = Octets.fromString(value);
    }

	public DOctets(Octets value) {
        this.value = value;
    }

    public DOctets() {
        this.value = new Octets();
    }

    @Override
	public String toString() {
		return this.value.toString();
	}

	public Octets getValue() {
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
	public boolean accept(IDataPredicateVisitor visitor) {
		return visitor.visit(this);
	}
}
