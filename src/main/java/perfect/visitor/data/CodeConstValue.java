/*
 * Turns one primitive or string data value into the source text of a literal for generated
 * default-value code. It is a stateless singleton visitor: each visit returns text and changes
 * nothing. Containers, beans, enums, formats and octets have no literal form here and throw
 * UnsupportedOperationException. Float and the long kinds get suffixes so the literal has the
 * matching type.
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
import perfect.data.visitor.IDataFunVisitor;

/**
 * 生成defaultValue代码, 只支持基本类型和字符串.
 */
public enum CodeConstValue implements IDataFunVisitor {
	Ins;

	@Override
	public String visit(DArray x) {
		// Composite values have no single literal, so array, list, set, map, format and bean are
		// refused.
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DList x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DSet x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DMap x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DFormat x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DBean x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DBool x) {
		return Boolean.toString(x.getValue());
	}

	@Override
	public String visit(DByte x) {
		return Byte.toString(x.getValue());
	}

	@Override
	public String visit(DDouble x) {
		return Double.toString(x.getValue());
	}

	@Override
	public String visit(DEnum x) {
		// Enums are refused as well, unlike the numeric kinds.
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DFloat x) {
		// The "f" suffix makes the literal a float rather than a double; for example 1.5 becomes
		// "1.5f".
		return x.getValue() + "f";
	}

	@Override
	public String visit(DInt x) {
		return Integer.toString(x.getValue());
	}

	@Override
	public String visit(DLong x) {
		// The "L" suffix keeps the literal a long; for example 5000000000 becomes "5000000000L",
		// which would not compile as a plain int literal.
		return x.getValue() + "L";
	}

	@Override
	public String visit(DOctets x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String visit(DShort x) {
		return Short.toString(x.getValue());
	}

	@Override
	public String visit(DSint x) {
		return Integer.toString(x.getValue());
	}

	@Override
	public String visit(DSlong x) {
		return x.getValue() + "L";
	}

	@Override
	public String visit(DFint x) {
		return Integer.toString(x.getValue());
	}

	@Override
	public String visit(DFlong x) {
		return x.getValue() + "L";
	}

	/**
	 * Backslashes are escaped before quotes and line breaks, because escaping them later would
	 * double the backslashes those steps just added.
	 */
	@Override
	public String visit(DString x) {
		// The string value is wrapped in double quotes, its backslashes, quotes and line breaks escaped.
		return '\"' + x.getValue().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + '\"';
	}
}
