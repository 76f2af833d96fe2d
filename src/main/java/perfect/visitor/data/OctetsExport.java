/*
 * Serializes a data tree into binary by visiting each value and appending its encoding to one
 * Octets buffer that the instance owns. Containers write their element count and then each
 * element. A map writes each key followed by its value. A bean writes a header chosen by its
 * declared type, then its field values. Primitives call the matching Octets write method. Output
 * builds up across calls, so a caller visits the root and then reads the result with getData.
 */
package perfect.visitor.data;

import java.util.Map;

import perfect.data.Octets;
import perfect.data.type.DArray;
import perfect.data.type.DBean;
import perfect.data.type.DBool;
import perfect.data.type.DByte;
import perfect.data.type.DData;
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
import perfect.data.visitor.IDataVisitor;
import perfect.def.BaseBean;

public class OctetsExport implements IDataVisitor {
	/**
	 * Each visit appends to this buffer; reusing one exporter for a second tree appends after the
	 * first.
	 */
	private final Octets data = new Octets();

	/**
	 * Returns the buffer the visits write into, not a snapshot.
	 */
	public Octets getData() {
		return data;
	}

	@Override
	public void visit(DArray x) {
		data.writeSize(x.getValue().size());
		for (DData v : x.getValue())
			v.accept(this);
	}

	@Override
	public void visit(DList x) {
		data.writeSize(x.getValue().size());
		for (DData v : x.getValue())
			v.accept(this);
	}

	@Override
	public void visit(DSet x) {
		data.writeSize(x.getValue().size());
		for (DData v : x.getValue())
			v.accept(this);
	}

	@Override
	public void visit(DMap x) {
		data.writeSize(x.getValue().size());
		// Entries are written in the map's own iteration order.
		for (Map.Entry<DData, DData> e : x.getValue().entrySet()) {
			e.getKey().accept(this);
			e.getValue().accept(this);
		}
	}

	@Override
	public void visit(DFormat x) {
		data.writeSize(x.getValue().size());
		for (DData v : x.getValue())
			v.accept(this);
	}

	@Override
	public void visit(DBean x) {
		// The header depends on the declared type. A non-null bean writes no header. A nullable
		// bean writes 0 for null, or 1 followed by its fields. A dynamic bean writes 0 for null,
		// or its subtype id followed by its fields.
		BaseBean<?, ?> type = x.getOriginType().getBean();
		if (!type.isDynamic()) {
			if (!type.isNotNull()) {
				if (x.getActualType() == null) {
					data.writeSize(0);
					// A null bean writes only its marker and no fields.
					return;
				}
				data.writeSize(1);
			}
		} else {
			if (x.getActualType() == null) {
				data.writeSize(0);
				return;
			}
			// 动态类型写入实际子类型的 id, 0 表示 null
			data.writeSize(x.getActualType().getBean().getId());
		}
		for (DData v : x.getValue(true))
			v.accept(this);
	}

	@Override
	public void visit(DBool x) {
		data.writeBool(x.getValue());
	}

	@Override
	public void visit(DByte x) {
		data.writeByte(x.getValue());
	}

	@Override
	public void visit(DDouble x) {
		data.writeDouble(x.getValue());
	}

	@Override
	public void visit(DEnum x) {
		// Enums are written as their int value, which OctetsDataCreator reads back with readInt.
		data.writeInt(x.getValue());
	}

	@Override
	public void visit(DFloat x) {
		data.writeFloat(x.getValue());
	}

	@Override
	public void visit(DInt x) {
		data.writeInt(x.getValue());
	}

	@Override
	public void visit(DLong x) {
		data.writeLong(x.getValue());
	}

	@Override
	public void visit(DOctets x) {
		data.writeOctets(x.getValue());
	}

	@Override
	public void visit(DShort x) {
		data.writeShort(x.getValue());
	}

	@Override
	public void visit(DSint x) {
		data.writeSint(x.getValue());
	}

	@Override
	public void visit(DSlong x) {
		data.writeSlong(x.getValue());
	}

	@Override
	public void visit(DFint x) {
		data.writeFixedInt(x.getValue());
	}

	@Override
	public void visit(DFlong x) {
		data.writeFixedLong(x.getValue());
	}

	@Override
	public void visit(DString x) {
		data.writeString(x.getValue());
	}
}
