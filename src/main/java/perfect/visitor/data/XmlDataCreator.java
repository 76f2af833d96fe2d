/*
 * Builds typed data values from XML elements by dispatching on the type definition. Containers
 * turn each child element into one element value, and maps read a key child and a value child from
 * each entry. Beans match child elements to fields by an id attribute or by tag name, then emit
 * the field values in hierarchy order and report any field left unset. A type attribute selects
 * the subtype of a dynamic bean, and "null" yields a bean with no actual type and no values.
 * Scalars are built from the element's content text.
 */
package perfect.visitor.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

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
import perfect.util.XmlUtils;

public enum XmlDataCreator implements ITypeGenericFunc1<Element,DData>{
	Ins;

	private List<DData> parseDatas(TType type,Element ele){
		// The child node count includes text nodes, so it only serves as a capacity hint.
		var datas = new ArrayList<DData>(ele.getChildNodes().getLength());
		// Each child visited by XmlUtils.foreach is parsed as the container's element type, in
		// document order.
		XmlUtils.foreach(ele, (tag,e) -> {
			datas.add(type.accept(this,e));
		});
		return datas;
	}
	/**
	 * The given element is read as a list of the type, with one element per child.
	 */
	public DData createList(TType type,Element doc) {
		return apply(new TList(type),doc);
	}

	@Override
	public DData apply(TArray x, Element ele) {
		return new DArray(parseDatas(x.getValueType(),ele));
	}

	@Override
	public DData apply(TBean x, Element ele) {
		var baseType = x.getBean();
		var actualType = x;
		// DOM getAttribute returns "" when the attribute is absent, which is why emptiness tests
		// for a missing type.
		String subType = ele.getAttribute("type");
		if (baseType.isDynamic()) {
			// A dynamic bean must name its subtype; "null" gives an empty bean, and any other name
			// is created in the base bean's module.
			if (subType.isEmpty())
				DefUtils.error(baseType.getXmlFile(), "bean:%s 是多态,type属性未设置", baseType.getFullName());
			if (subType.equals("null"))
				return new DBean(x,null,null);
			actualType = (TBean) Types.create(baseType.getModule(), subType);
		} else if (!baseType.isNotNull() && subType.equals("null"))
			return new DBean(x,null,null);//NULL
		// Values are keyed by field id, so children may appear in any order; a repeated id keeps
		// the last value.
		HashMap<Integer, DData> datas = new HashMap<>();
		var dataType = actualType;
		XmlUtils.foreach(ele,(tag,e) -> {
			var strId = e.getAttribute("id");
			try {
				// Without an id attribute, the tag is looked up as a field name and unknown tags
				// are skipped; with one, unknown ids are skipped, and a non-numeric id throws
				// NumberFormatException, which is logged and rethrown below.
				if (strId.isEmpty()) {
					Integer id = dataType.getBean().getIdByName(tag);
					if (id != null)
						datas.put(id, dataType.getBean().getFieldById(id).getTtype().accept(this,e));
				} else {
					int id = Integer.parseInt(strId);
					var field = dataType.getBean().getFieldById(id);
					if (field != null)
						datas.put(id, field.getTtype().accept(this,e));
				}
			}catch (Exception ex) {
				System.err.printf("==读取%s tag:%s id:%s  出错,已读数据:%s\n", dataType.getBean().getFullName(),
						tag, strId, datas);
				throw ex;
			}
		});
		var fields = new ArrayList<DData>();
		// Rebuilds the values in hierarchy order, so a field with no matching child is reported as
		// missing instead of leaving a gap.
		for(var f : dataType.getBean().getHierarchyFields(false)) {
			var fd = datas.get(f.getId());
			if (fd == null)
				DefUtils.error2("bean:%s field name:%s id:%s missing", x.getBean().getFullName(), f.getOriginName(),f.getId());
			fields.add(fd);
		}
		// Like the row/column reader, the DBean keeps both the declared type and the resolved one.
		return new DBean(x, dataType, fields);
	}

	@Override
	public DData apply(TList x, Element ele) {
		return new DList(parseDatas(x.getValueType(),ele));
	}

	@Override
	public DData apply(TSet x, Element ele) {
		return new DSet(parseDatas(x.getValueType(),ele));
	}

	@Override
	public DData apply(TMap x, Element ele) {
		var datas = new HashMap<DData, DData>();
		XmlUtils.foreach(ele, (tag,e) -> {
			// Each entry must contain key and value elements; getElementsByTagName searches all
			// descendants, and the first match in document order is used.
			var key = x.getKeyType().accept(this,(Element) e.getElementsByTagName("key").item(0));
			var value = x.getValueType().accept(this,(Element) e.getElementsByTagName("value").item(0));
			// A repeated key replaces the earlier value in the map and is reported with both key
			// and value.
			if (datas.put(key, value) != null)
				DefUtils.error2("key:%s value:%s 重复", key, value);
		});
		return new DMap(datas);
	}

	@Override
	public DData apply(TFormat x, Element ele) {
		return new DFormat(parseDatas(x.getValueType(),ele));
	}

	@Override
	public DData apply(TBool x, Element ele) {
		// Scalars take the element's content text and leave parsing to the value's constructor.
		return new DBool(XmlUtils.getContentValue(ele));
	}

	@Override
	public DData apply(TByte x, Element ele) {
		return new DByte(XmlUtils.getContentValue(ele));
	}

	@Override
	public DData apply(TDouble x, Element ele) {
		return new DDouble(XmlUtils.getContentValue(ele));
	}

	@Override
	public DData apply(TEnum x, Element ele) {
		return new DEnum(x, XmlUtils.getContentValue(ele));
	}

	@Override
	public DData apply(TFloat x, Element ele) {
		return new DFloat(XmlUtils.getContentValue(ele));
	}

	@Override
	public DData apply(TInt x, Element ele) {
		return new DInt(XmlUtils.getContentValue(ele));
	}

	@Override
	public DData apply(TLong x, Element ele) {
		return new DLong(XmlUtils.getContentValue(ele));
	}

	@Override
	public DData apply(TOctets x, Element ele) {
		return new DOctets(XmlUtils.getContentValue(ele));
	}

	@Override
	public DData apply(TShort x, Element ele) {
		return new DShort(XmlUtils.getContentValue(ele));
	}

	@Override
	public DData apply(TSint x, Element ele) {
		return new DSint(XmlUtils.getContentValue(ele));
	}

	@Override
	public DData apply(TSlong x, Element ele) {
		return new DSlong(XmlUtils.getContentValue(ele));
	}

	@Override
	public DData apply(TFint x, Element ele) {
		return new DFint(XmlUtils.getContentValue(ele));
	}

	@Override
	public DData apply(TFlong x, Element ele) {
		return new DFlong(XmlUtils.getContentValue(ele));
	}

	@Override
	public DData apply(TString x, Element ele) {
		return new DString(XmlUtils.getContentValue(ele));
	}

}
