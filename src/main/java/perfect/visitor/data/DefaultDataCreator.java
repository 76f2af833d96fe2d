/*
 * Builds an empty or zero-valued data object for each type definition. It is a stateless singleton
 * visitor. Containers start with no elements, primitives use their no-argument constructors, and
 * enums keep their type definition. A bean gets a value that has no actual type, and a dynamic
 * bean gets null, so callers must accept a null result.
 */
package perfect.visitor.data;

import perfect.data.type.DArray;
import perfect.data.type.DBean;
import perfect.data.type.DBool;
import perfect.data.type.DByte;
import perfect.data.type.DData;
import perfect.data.type.DDouble;
import perfect.data.type.DEnum;
import perfect.data.type.DFloat;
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
import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TBool;
import perfect.def.type.TByte;
import perfect.def.type.TDouble;
import perfect.def.type.TEnum;
import perfect.def.type.TFint;
import perfect.def.type.TFloat;
import perfect.def.type.TFlong;
import perfect.def.type.TFormat;
import perfect.def.type.TInt;
import perfect.def.type.TList;
import perfect.def.type.TLong;
import perfect.def.type.TMap;
import perfect.def.type.TOctets;
import perfect.def.type.TSet;
import perfect.def.type.TShort;
import perfect.def.type.TSint;
import perfect.def.type.TSlong;
import perfect.def.type.TString;
import perfect.def.visitor.ITypeGenericFunc0;

/**
 * 给type创建默认的DData.
 * 不要使用 !!! 因为有dynamic类型. 所以逻辑不应该直接调用.
 */
public enum DefaultDataCreator implements ITypeGenericFunc0<DData> {
	Ins;

	@Override
	public DData apply(TArray x) {
		// Each container kind starts empty, with no elements.
		return new DArray();
	}

	@Override
	public DData apply(TBean x) {
		// A dynamic bean has no single subtype to build, so null is returned. Other beans get a
		// DBean whose second argument is null, the same shape OctetsDataCreator builds for a bean
		// that was read as null.
		return x.getBean().isDynamic() ? null : new DBean(x, null);
	}

	@Override
	public DData apply(TList x) {
		return new DList();
	}

	@Override
	public DData apply(TSet x) {
		return new DSet();
	}

	@Override
	public DData apply(TMap x) {
		return new DMap();
	}

	@Override
	public DData apply(TFormat x) {
		return new DFormat();
	}

	@Override
	public DData apply(TBool x) {
		// Primitive and string kinds rely on their no-argument constructors for the starting
		// value.
		return new DBool();
	}

	@Override
	public DData apply(TByte x) {
		return new DByte();
	}

	@Override
	public DData apply(TDouble x) {
		return new DDouble();
	}

	@Override
	public DData apply(TEnum x) {
		// The enum data is given its type definition x, unlike the other primitive kinds, which
		// get no type.
		return new DEnum(x);
	}

	@Override
	public DData apply(TFloat x) {
		return new DFloat();
	}

	@Override
	public DData apply(TInt x) {
		return new DInt();
	}

	@Override
	public DData apply(TLong x) {
		return new DLong();
	}

	@Override
	public DData apply(TOctets x) {
		return new DOctets();
	}

	@Override
	public DData apply(TShort x) {
		return new DShort();
	}

	@Override
	public DData apply(TSint x) {
		return new DSint();
	}

	@Override
	public DData apply(TSlong x) {
		return new DSlong();
	}

	@Override
	public DData apply(TFint x) {
		// The fixed-width int and long types are built as DSint and DSlong here.
		return new DSint();
	}

	@Override
	public DData apply(TFlong x) {
		return new DSlong();
	}

	@Override
	public DData apply(TString x) {
		return new DString();
	}
}
