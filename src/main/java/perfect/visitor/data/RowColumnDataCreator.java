/*
 * Builds typed data values from a row/column source by dispatching on the type definition: each
 * apply reads one value of its type and returns the matching DData. createList reads whole records
 * until the source ends and calls onRecordReadFinish after each one, while nested containers read
 * between a list begin marker and a list end marker. Beans read their fields in hierarchy order. A
 * dynamic bean first resolves its subtype by name, and a configured separator splits a single cell
 * into a StringSource. Each scalar takes the next non-empty cell, and the literal "null" becomes
 * empty octets or an empty string.
 */
package perfect.visitor.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import perfect.data.source.RowColumnSource;
import perfect.data.source.StringSource;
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
import perfect.def.BaseField;
import perfect.def.Types;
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
 * 行列数据对象生成器
 */
public enum RowColumnDataCreator implements ITypeGenericFunc1<RowColumnSource,DData>{
	/**
	 * Single shared instance used as the type visitor for all reads.
	 */
	Ins;

	/**
	 * Top-level entry: each record in the source becomes one element of the returned list.
	 */
	public DData createList(TType x,RowColumnSource s) {
		return new DList(readDatas(x,s, true));
	}
	/**
	 * rowRecord selects the framing: true reads until isEOF and signals the end of each record,
	 * false requires explicit begin and end markers and stops at the list end.
	 */
	private List<DData> readDatas(TType type,RowColumnSource s,boolean rowRecord){
		var datas = new ArrayList<DData>();
		if (!rowRecord)
			s.expectListBegin();
		while (rowRecord ? !s.isEOF() : !s.isListEnd()) {
			datas.add(type.accept(this,s));
			if (rowRecord)
				s.onRecordReadFinish();
		}
		if (!rowRecord)
			s.expectListEnd();
		return datas;
	}

	@Override
	public DData apply(TArray x, RowColumnSource s) {
		return new DArray(readDatas(x.getValueType(), s, false));
	}

	@Override
	public DData apply(TList x, RowColumnSource s) {
		return new DList(readDatas(x.getValueType(), s, false));
	}

	@Override
	public DData apply(TSet x, RowColumnSource s) {
		return new DSet(readDatas(x.getValueType(), s, false));
	}

	@Override
	public DData apply(TMap x, RowColumnSource s) {
		var datas = new HashMap<DData, DData>();
		// Keys and values alternate inside one begin/end pair, so a map of two entries reads four
		// values between the markers.
		s.expectListBegin();
		while(!s.isListEnd()) {
			var key = x.getKeyType().accept(this,s);
			var value = x.getValueType().accept(this,s);
			// put returns the previous value for a repeated key, which is reported through
			// DefUtils.error together with the source file.
			if (datas.put(key, value) != null)
				DefUtils.error(s.getFile(), "key:%s value:%s 重复", key, value);
		}
		s.expectListEnd();
		return new DMap(datas);
	}

	@Override
	public DData apply(TFormat x, RowColumnSource s) {
		return new DFormat(readDatas(x.getValueType(), s, false));
	}

	@Override
	public DData apply(TBean x, RowColumnSource ss) {
		var datas = new ArrayList<DData>();

		var actualType = x.getBean();
		// The declared bean's separator applies unless a dynamic subtype replaces it below.
		String sep = actualType.getSep();
		if (actualType.isDynamic()) {//抽象类型
			// For a dynamic bean, the next cell names the subtype, which is looked up in the base
			// bean's module; a name that is not found is reported with the data read so far.
			String subTypeName = ss.expectNotEmpty();
			actualType = Types.get(DefUtils.combineName(actualType.getModule(),subTypeName));
			if (actualType == null)
				DefUtils.error(ss.getFile(),"抽象类:%s 的子类型:%s不存在，出错位置:%s ,已读数据:%s", x.getBean().getFullName(),
						subTypeName, ss.getErrorLocation(), datas);
			sep = actualType.getSep();
		}
		// With a separator, the whole bean comes from one cell: with sep "," the cell "1,abc"
		// yields a StringSource over ["1","abc"], which the fields then read in order. Without
		// one, the fields read straight from the outer source.
		RowColumnSource s = sep.isEmpty() ? ss : new StringSource(x, Arrays.asList(ss.expectNotEmpty().split(sep)));

		for(BaseField f : actualType.getHierarchyFields(false)) {
			try {
				String fsep = f.getSep();
				RowColumnSource fs;
				if (fsep.isEmpty())
					fs = s;
				else {
					// A field separator splits the next cell into that field's items: with fsep
					// ";" the cell "1;2;3" gives ["1","2","3"].
					List<String> texts = new ArrayList<>(Arrays.asList(s.expectNotEmpty().split(fsep)));
					if (f.getTtype().isContainer()) {
						// 容器类型需用花括号包裹
						texts.add(0, "{");
						texts.add("}");
					}
					fs = new StringSource(x, texts);
				}
				datas.add(f.getTtype().accept(this, fs));
			} catch (RuntimeException e) {
				// The bean, the field and the outer location are logged, and the exception is
				// rethrown so the caller still fails.
				System.err.printf("== 读取 %s.%s 出错，出错位置:%s ,已读数据:%s\n",actualType.getFullName(),
						f.getOriginName(), ss.getErrorLocation(), datas);
				throw e;
			}
		}
		// The DBean keeps both the declared type x and the resolved actual type, which differ for
		// dynamic beans.
		return new DBean(x, new TBean(actualType), datas);
	}

	@Override
	public DData apply(TBool x, RowColumnSource s) {
		return new DBool(s.expectNotEmpty());
	}

	@Override
	public DData apply(TByte x, RowColumnSource s) {
		return new DByte(s.expectNotEmpty());
	}

	@Override
	public DData apply(TDouble x, RowColumnSource s) {
		return new DDouble(s.expectNotEmpty());
	}

	@Override
	public DData apply(TEnum x, RowColumnSource s) {
		return new DEnum(x,s.expectNotEmpty());
	}

	@Override
	public DData apply(TFloat x, RowColumnSource s) {
		return new DFloat(s.expectNotEmpty());
	}

	@Override
	public DData apply(TInt x, RowColumnSource s) {
		return new DInt(s.expectNotEmpty());
	}

	@Override
	public DData apply(TLong x, RowColumnSource s) {
		return new DLong(s.expectNotEmpty());
	}

	@Override
	public DData apply(TOctets x, RowColumnSource s) {
		var v = s.expectNotEmpty();
		// The literal "null" yields empty octets, and any other text is parsed by DOctets.
		return "null".equals(v) ? new DOctets() : new DOctets(v);
	}

	@Override
	public DData apply(TShort x, RowColumnSource s) {
		return new DShort(s.expectNotEmpty());
	}

	@Override
	public DData apply(TSint x, RowColumnSource s) {
		return new DSint(s.expectNotEmpty());
	}

	@Override
	public DData apply(TSlong x, RowColumnSource s) {
		return new DSlong(s.expectNotEmpty());
	}

	@Override
	public DData apply(TFint x, RowColumnSource s) {
		return new DFint(s.expectNotEmpty());
	}

	@Override
	public DData apply(TFlong x, RowColumnSource s) {
		return new DFlong(s.expectNotEmpty());
	}

	@Override
	public DData apply(TString x, RowColumnSource s) {
		var v = s.expectNotEmpty();
		// The literal "null" yields an empty string, which gives a way to write an empty value,
		// since expectNotEmpty rejects empty cells.
		return v.equals("null") ? new DString("") : new DString(v);
	}

}
