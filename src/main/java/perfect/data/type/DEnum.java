/*
 * Stores an enum value as its integer, along with the enum type used to resolve aliases given as
 * text.
 */
package perfect.data.type;

import perfect.data.visitor.IDataFunVisitor;
import perfect.data.visitor.IDataPredicateVisitor;
import perfect.data.visitor.IDataVisitor;
import perfect.def.type.TEnum;

public class DEnum extends DData {

    private final TEnum tenum;
    private final int value;

    public DEnum(TEnum tenum, String value) {
    	this.tenum = tenum;
        // The literal text "null" becomes -1; any other text is looked up as an alias in the enum
        // definition, and that alias's integer is stored.
        this.value = value.equals("null") ? -1 : tenum.getBenum().getValueByAlias(value);
    }

    public DEnum(TEnum tenum, int value) {
    	this.tenum = tenum;
        this.value = value;
    }

    public DEnum(TEnum tenum) {
    	this.tenum = tenum;
        this.value = 0;
    }

	public TEnum getTenum() {
		return tenum;
	}

	@Override
	public String toString() {
		return "" + value;
	}

	public int getValue() {
		return this.value;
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
		if (!(o instanceof DEnum))
			return false;
		// Only the integer is compared, so values from two different enum types that share a
		// number are equal and hash the same.
		return value == ((DEnum) o).value;
	}

	@Override
	public boolean accept(IDataPredicateVisitor visitor) {
		return visitor.visit(this);
	}
}
