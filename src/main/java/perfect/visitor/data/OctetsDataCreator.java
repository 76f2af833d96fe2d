/*
 * Rebuilds a data tree from a binary buffer by walking a type definition. Each apply method reads
 * only the bytes for its own type from the shared Octets cursor. It then recurses through
 * type.accept(this, os) for element, key, value and field types, so values must be read in the
 * order they were written. Containers read a size and then that many elements. A bean reads a
 * header, then a count of tagged fields. It skips unknown or mismatched fields, decodes embedded
 * fields from their own sub-buffer, and finally orders the fields by the bean's hierarchy.
 */
package perfect.visitor.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import perfect.data.Octets;
import perfect.data.Tag;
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
import perfect.def.BaseBean;
import perfect.def.BaseField;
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
import perfect.def.type.TType;
import perfect.def.visitor.ITypeGenericFunc1;
import perfect.util.DefUtils;

/**
 * 把八位组数据创建成 Data.
 */
public enum OctetsDataCreator implements ITypeGenericFunc1<Octets, DData> {
	Ins;

	/**
	 * A field flag keeps the field id above the low TAG_SHIFT bits and the type tag in those bits,
	 * so TAG_MASK is 15.
	 */
	public static final int TAG_SHIFT = 4, TAG_MASK = (1 << TAG_SHIFT) - 1;

	/**
	 * Reads a size prefix and then exactly that many values of the given type; a size of 0 gives
	 * an empty list.
	 */
	private List<DData> readDatas(TType type, Octets os) {
		int n = os.readSize();
		ArrayList<DData> datas = new ArrayList<>(n);
		while (n-- > 0)
			datas.add(type.accept(this, os));
		return datas;
	}

	/**
	 * Public entry point for decoding a list when only the element type is known, without a TList
	 * definition.
	 */
	public DData createList(TType type, Octets os) {
		return new DList(readDatas(type, os));
	}

	@Override
	public DData apply(TArray x, Octets os) {
		return new DArray(readDatas(x.getValueType(), os));
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public DData apply(TBean x, Octets os) {
		BaseBean<?, ?> bean = x.getBean();
		BaseBean subType = null;
		// Header cases mirror OctetsExport.visit(DBean): dynamic reads a subtype id, not-null
		// reads nothing, nullable reads a flag.
		if (bean.isDynamic()) {
			subType = bean.createBySubType(os.readSize());// 动态类型在前面写了子类型 id, 0 表示 null
		} else if (bean.isNotNull()) {
			subType = bean;
		} else {
			int sizeOrNull = os.readSize();
			// Any nonzero value, not just 1, marks the bean as present.
			if (sizeOrNull != 0) subType = bean;
		}
		// A bean read as null becomes a DBean with no actual type and no fields.
		if (subType == null) {
			return new DBean(x, null);
		}

		// Fields are looked up on the subtype, which for a dynamic bean differs from the declared
		// type x.
		TBean actualType = new TBean(subType);
		// Decoded values are keyed by field id; if an id repeats, the later value replaces the
		// earlier one.
		Map<Integer, DData> datas = new HashMap<>();
		for (int n = os.readSize(); n > 0; --n) {
			int flag = os.readCompactUint();
			// For example, flag 53 (binary 110101) gives id 3 and tag 5.
			int id = flag >> TAG_SHIFT, tag = flag & TAG_MASK;
			BaseField f = actualType.getBean().getFieldById(id);
			// An unknown id, or a known id whose tag no longer matches the field's type, is
			// skipped using the flag, so the cursor stays aligned for the next field.
			if (f == null || f.getTtype().getTagId() != tag) {
				Tag.skipUnknownField(flag, os);
			} else {
				try {
					// Such fields are stored as a length-prefixed block. The block is decoded on
					// its own buffer, and the outer cursor moves past the whole block.
					if (f.getTtype().getNeedEmbedOctets()) {
						datas.put(id, f.getTtype().accept(this, os.readOctets()));
					} else {
						datas.put(id, f.getTtype().accept(this, os));
					}
				} catch (RuntimeException e) {
					// The bean name, the field name and the fields decoded so far are printed
					// before the exception is rethrown unchanged.
					System.err.printf("== 读取%s.%s出错. 已读数据:%s\n", actualType.getBean().getFullName(), f.getOriginName(), datas);
					throw e;
				}
			}
		}
		ArrayList<DData> fields = new ArrayList<>();
		// The result follows the bean's hierarchy field order, not the order in which fields
		// appeared in the buffer.
		for (BaseField f : actualType.getBean().getHierarchyFields(false)) {
			DData data = datas.get(f.getId());
			if (data == null) {
				// A field absent from the buffer is reported through DefUtils.error2; if that call
				// returns, a null slot is still added.
				DefUtils.error2("bean:%s field name:%s id:%s missing", actualType.getBean().getFullName(), f.getOriginName(), f.getId());
			}
			fields.add(data);
		}
		return new DBean(x, actualType, fields);
	}

	@Override
	public DData apply(TList x, Octets os) {
		return new DList(readDatas(x.getValueType(), os));
	}

	@Override
	public DData apply(TSet x, Octets os) {
		return new DSet(readDatas(x.getValueType(), os));
	}

	@Override
	public DData apply(TMap x, Octets os) {
		// Each entry is a key followed by its value; a repeated key keeps the last value read.
		HashMap<DData, DData> datas = new HashMap<>();
		for (int n = os.readSize(); n > 0; --n) {
			DData key = x.getKeyType().accept(this, os);
			DData value = x.getValueType().accept(this, os);
			datas.put(key, value);
		}
		return new DMap(datas);
	}

	@Override
	public DData apply(TFormat x, Octets os) {
		return new DFormat(readDatas(x.getValueType(), os));
	}

	@Override
	public DData apply(TBool x, Octets os) {
		return new DBool(os.readBool());
	}

	@Override
	public DData apply(TByte x, Octets os) {
		return new DByte(os.readByte());
	}

	@Override
	public DData apply(TDouble x, Octets os) {
		return new DDouble(os.readDouble());
	}

	@Override
	public DData apply(TEnum x, Octets os) {
		// The enum is read as a plain int and paired with its type definition.
		return new DEnum(x, os.readInt());
	}

	@Override
	public DData apply(TFloat x, Octets os) {
		return new DFloat(os.readFloat());
	}

	@Override
	public DData apply(TInt x, Octets os) {
		return new DInt(os.readInt());
	}

	@Override
	public DData apply(TLong x, Octets os) {
		return new DLong(os.readLong());
	}

	@Override
	public DData apply(TOctets x, Octets os) {
		return new DOctets(os.readOctets());
	}

	@Override
	public DData apply(TShort x, Octets os) {
		return new DShort(os.readShort());
	}

	@Override
	public DData apply(TSint x, Octets os) {
		return new DSint(os.readSint());
	}

	@Override
	public DData apply(TSlong x, Octets os) {
		return new DSlong(os.readSlong());
	}

	@Override
	public DData apply(TFint x, Octets os) {
		// The fixed-width reads pair with writeFixedInt and writeFixedLong in OctetsExport.
		return new DFint(os.readFixedInt());
	}

	@Override
	public DData apply(TFlong x, Octets os) {
		return new DFlong(os.readFixedLong());
	}

	@Override
	public DData apply(TString x, Octets os) {
		return new DString(os.readString());
	}
}
