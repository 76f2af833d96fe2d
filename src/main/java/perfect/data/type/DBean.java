/*
 * Holds a bean's field values with one list slot per field, in the order given by the actual
 * type's full hierarchy field list. The origin type is the declared type and the actual type is
 * the concrete one that supplies the fields. A null actual type stands for a null bean with no
 * value list. Name lookup and output filtering both pair list positions with fields by index.
 */
package perfect.data.type;

import java.util.ArrayList;
import java.util.List;

import perfect.data.visitor.IDataFunVisitor;
import perfect.data.visitor.IDataPredicateVisitor;
import perfect.data.visitor.IDataVisitor;
import perfect.def.BaseField;
import perfect.def.type.TBean;

public class DBean extends DData {

	private final TBean originType;
	private final TBean actualType;
	private final List<DData> value;

	public DBean(TBean originType, TBean actualType) {
		// A null actual type gives a null list, and toString then prints "null".
		this(originType,actualType,actualType != null ?new ArrayList<>() :null);
	}

	public DBean(TBean originType, TBean actualType, List<DData> value) {
		// Only the actual type is checked, so a dynamic origin type is allowed.
		if(actualType != null && actualType.isDynamic()) {
			throw new RuntimeException("基础类型" + originType + ", 实际类型"+actualType + "是虚类型");
		}
		this.originType = originType;
		this.actualType = actualType;
		this.value = value;
	}

	public TBean getOriginType() {
		return originType;
	}

	public TBean getActualType() {
		return actualType;
	}

	public List<DData> getValue(boolean onlyOutput) {
		if(onlyOutput) {
			// Walks the full field list, not the output-only one, so value slot i matches field i;
			// with fields a, b, c where b is not output, the result is [a, c].
			List<? extends BaseField> fields = actualType.getBean().getHierarchyFields(false);
			List<DData> datas = new ArrayList<>();
			for (int i = 0; i < value.size(); i++) {
				if(fields.get(i).shouldOutput) {
					datas.add(value.get(i));
				}
			}
			return datas;
		} else {
			return value;
		}
	}

	public DData getDataByFieldName(String index, boolean onlyOutput) {
		List<? extends BaseField> fields = actualType.getBean().getHierarchyFields(onlyOutput);
		// Both lists are filtered by the same flag, so index i still pairs a field with its value;
		// the first field whose origin name equals index is returned.
		List<DData> values = getValue(onlyOutput);
		for (int i = 0; i < values.size(); i++) {
			if(fields.get(i).getOriginName().equals(index)) {
				return values.get(i);
			}
		}

		throw new RuntimeException(String.format("bean:%s index:%s not exists", actualType.getBean().getFullName(),index));
	}

	@Override
	public String toString() {
		if (actualType == null) {
			return "null";
		}
		StringBuilder s = new StringBuilder();
		s.append("[");
		int i = 0;
		for (BaseField f : actualType.getBean().getHierarchyFields(false)) {
			s.append(f.getOriginName()).append(":").append(value.get(i++)).append(",");
		}
		s.append("]");
		return s.toString();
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
