/*
 * Wraps a map from DData keys to DData values. Key lookups depend on each element type's equals
 * and hashCode, so number types such as DInt match by value while list-backed types match by
 * identity.
 */
package perfect.data.type;

import java.util.HashMap;
import java.util.Map;

import perfect.data.visitor.IDataFunVisitor;
import perfect.data.visitor.IDataPredicateVisitor;
import perfect.data.visitor.IDataVisitor;

public class DMap extends DData {
	private final Map<DData, DData> value;

	public DMap(HashMap<DData, DData> datas) {
        this.value = datas;
    }

    public DMap() {
        this.value = new HashMap<DData,DData>();
    }

    @Override
    public String toString() {
		StringBuilder s = new StringBuilder();
		s.append('[');
        for (Map.Entry<DData, DData> e : this.value.entrySet()) {
            s.append(e.getKey());
            s.append(',');
            s.append(e.getValue());
            // The length check runs after each whole entry, so the text can go past 100 characters
            // by one entry before "..." is added; entry order follows the HashMap.
            if(s.length() > 100) {
            	s.append("...");
            	break;
			}
        }
    	s.append(']');
        return s.toString();
    }

	public Map<DData, DData> getValue() {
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
