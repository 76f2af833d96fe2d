/*
 * Declares a visitor that maps each of twenty data value types to a String, with one visit
 * overload per type. The overload is picked at compile time from the static type of the argument,
 * so an implementer must supply a result for every listed type.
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
 * The same twenty types appear, in the same order, in the boolean-returning and void-returning
 * visitor interfaces. A visitor written against one set of types therefore lines up with the other
 * two.
 */
public interface IDataFunVisitor {
	String visit(DArray data);

	String visit(DList data);

	String visit(DSet data);

	String visit(DMap data);

	String visit(DFormat data);

	String visit(DBean data);

	String visit(DBool data);

	String visit(DByte data);

	String visit(DDouble data);

	String visit(DEnum data);

	String visit(DFloat data);

	String visit(DInt data);

	String visit(DLong data);

	String visit(DOctets data);

	String visit(DShort data);

	String visit(DSint data);

	String visit(DSlong data);

	String visit(DFint data);

	String visit(DFlong data);

	String visit(DString data);
}
