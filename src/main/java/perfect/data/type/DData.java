/*
 * Base of every data value type. Each subclass implements three accept overloads that call the
 * visitor's visit for its own class, which gives a walk with no result, a walk that builds a
 * string, and a boolean test.
 */
package perfect.data.type;

import perfect.data.source.DataSource;
import perfect.data.visitor.IDataFunVisitor;
import perfect.data.visitor.IDataPredicateVisitor;
import perfect.data.visitor.IDataVisitor;
import perfect.visitor.lua.data.ToLuaDataString;
import perfect.visitor.lua.data.ToLuaKeyDataString;

public abstract class DData {
	/**
	 * Records where this value came from; it stays null until setDataSource is called.
	 */
	private DataSource ds;

	public final DataSource getDataSource() {
		return ds;
	}

	public final void setDataSource(DataSource ds) {
		this.ds = ds;
	}

    public abstract void accept(IDataVisitor visitor);
	public abstract String accept(IDataFunVisitor visitor);
	public abstract boolean accept(IDataPredicateVisitor visitor);

	public String toLuaString() {
		return accept(ToLuaDataString.Ins);
	}

	public String toLuaKeyString() {
		return accept(ToLuaKeyDataString.Ins);
	}

}
