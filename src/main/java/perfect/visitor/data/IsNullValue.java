/*
 * Decides whether a data value counts as this program's own "null" marker. Only the 32-bit integer
 * kinds (int, sint, fint) and enums can be null, when their value is -1 or 0. A string is null
 * when it is empty. Every other kind always returns false, including containers, beans, floats,
 * doubles and all the long kinds.
 */
package perfect.visitor.data;

import perfect.data.type.DArray;
import perfect.data.type.DBean;
import perfect.data.type.DBool;
import perfect.data.type.DByte;
import perfect.data.type.DDouble;
import perfect.data.type.DEnum;
import perfect.data.type.DFint;
import perfect.data.type.DFloat;
import perfect.data.type.DFlong;
import perfect.data.type.DFormat;
import perfect.data.type.DInt;
import perfect.data.type.DList;
import perfect.data.type.DLong;
import perfect.data.type.DMap;
import perfect.data.type.DOctets;
import perfect.data.type.DSet;
import perfect.data.type.DShort;
import perfect.data.type.DSint;
import perfect.data.type.DSlong;
import perfect.data.type.DString;
import perfect.data.visitor.IDataPredicateVisitor;

/** 是否是自定义的 null 值 */
public enum IsNullValue implements IDataPredicateVisitor {
	Ins;

	@Override
	public boolean visit(DArray x) {
		return false;
	}

	@Override
	public boolean visit(DList x) {
		return false;
	}

	@Override
	public boolean visit(DSet x) {
		return false;
	}

	@Override
	public boolean visit(DMap x) {
		return false;
	}

	@Override
	public boolean visit(DFormat x) {
		return false;
	}

	@Override
	public boolean visit(DBean x) {
		// A bean is never reported as null here, whatever its contents.
		return false;
	}

	@Override
	public boolean visit(DBool x) {
		return false;
	}

	@Override
	public boolean visit(DByte x) {
		return false;
	}

	@Override
	public boolean visit(DDouble x) {
		return false;
	}

	@Override
	public boolean visit(DEnum x) {
		// Both -1 and 0 count as null; for example, an enum value of 2 returns false.
		return x.getValue() == -1 || x.getValue() == 0;
	}

	@Override
	public boolean visit(DFloat x) {
		return false;
	}

	@Override
	public boolean visit(DInt x) {
		// The int kinds use the same -1 or 0 rule as enums.
		return x.getValue() == -1 || x.getValue() == 0;
	}

	@Override
	public boolean visit(DLong x) {
		// The long kinds never count as null; only the 32-bit integer kinds and enums do.
		return false;
	}

	@Override
	public boolean visit(DOctets x) {
		return false;
	}

	@Override
	public boolean visit(DShort x) {
		return false;
	}

	@Override
	public boolean visit(DSint x) {
		return x.getValue() == -1 || x.getValue() == 0;
	}

	@Override
	public boolean visit(DSlong x) {
		return false;
	}

	@Override
	public boolean visit(DFint x) {
		return x.getValue() == -1 || x.getValue() == 0;
	}

	@Override
	public boolean visit(DFlong x) {
		return false;
	}

	@Override
	public boolean visit(DString x) {
		// Only a zero-length string counts as null; a string of spaces does not.
		return x.getValue().isEmpty();
	}
}
