/*
 * Declares a visitor that answers a yes-or-no question about a data value, with one boolean visit
 * overload for each of twenty data types. Java picks the overload from the argument's static type.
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
 * The type list matches the String-returning and void-returning visitors. Only the return type
 * differs, so one traversal can be written against any of the three visitors.
 */
public interface IDataPredicateVisitor {
	boolean visit(DArray data);

	boolean visit(DList data);

	boolean visit(DSet data);

	boolean visit(DMap data);

	boolean visit(DFormat data);

	boolean visit(DBean data);

	boolean visit(DBool data);

	boolean visit(DByte data);

	boolean visit(DDouble data);

	boolean visit(DEnum data);

	boolean visit(DFloat data);

	boolean visit(DInt data);

	boolean visit(DLong data);

	boolean visit(DOctets data);

	boolean visit(DShort data);

	boolean visit(DSint data);

	boolean visit(DSlong data);

	boolean visit(DFint data);

	boolean visit(DFlong data);

	boolean visit(DString data);
}
