/*
 * Declares a visitor that acts on a data value for its side effects, returning nothing. It has one
 * visit overload for each of twenty data types, chosen by the argument's static type.
 */
package perfect.data.visitor;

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

/**
 * Any result must be kept in the implementing object's own state, since every overload returns
 * void.
 */
public interface IDataVisitor {
	void visit(DArray data);

	void visit(DList data);

	void visit(DSet data);

	void visit(DMap data);

	void visit(DFormat data);

	void visit(DBean data);

	void visit(DBool data);

	void visit(DByte data);

	void visit(DDouble data);

	void visit(DEnum data);

	void visit(DFloat data);

	void visit(DInt data);

	void visit(DLong data);

	void visit(DOctets data);

	void visit(DShort data);

	void visit(DSint data);

	void visit(DSlong data);

	void visit(DFint data);

	void visit(DFlong data);

	void visit(DString data);
}
