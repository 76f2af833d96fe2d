/*
 * Checks that string values in a data tree name files that exist under the configured root
 * directory. Each path pattern is tried with its '*' replaced by the string. Array, list, set and
 * format values recurse into their elements. A bean is followed only when it has exactly one
 * field. Maps and the non-string primitives throw UnsupportedOperationException. A file that is
 * not found produces a warning through ValidateData.Ins listing every candidate path, and checking
 * goes on.
 */
package perfect.visitor.data;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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
import perfect.gen.cfg.Config;
import perfect.util.DefUtils;

public class PathValidator implements IDataVisitor {
	/**
	 * Path patterns relative to the root directory; a pattern may contain '*' where the string
	 * value goes.
	 */
	private final String[] paths;

	public PathValidator(String[] paths) {
		this.paths = paths;
	}

	/**
	 * Shared helper that checks every element of array, list, set and format values.
	 */
	private void visit(List<DData> datas) {
		for (DData e : datas) {
			e.accept(this);
		}
	}

	@Override
	public void visit(DArray x) {
		visit(x.getValue());
	}

	@Override
	public void visit(DList x) {
		visit(x.getValue());
	}

	@Override
	public void visit(DSet x) {
		visit(x.getValue());
	}

	@Override
	public void visit(DBean x) {
		// A single-field bean is treated as a wrapper and its one field is checked; any other bean
		// is reported through DefUtils.error2.
		if (x.getValue(false).size() == 1) {
			x.getValue(false).get(0).accept(this);
		} else {
			DefUtils.error2("bean:%s 不支持 path 操作", x.getActualType().getBean().getFullName());
		}
	}

	@Override
	public void visit(DMap x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visit(DFormat x) {
		visit(x.getValue());
	}

	@Override
	public void visit(DBool x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visit(DByte x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visit(DDouble x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visit(DEnum x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visit(DFloat x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visit(DInt x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visit(DLong x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visit(DOctets x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visit(DShort x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visit(DSint x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visit(DSlong x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visit(DFint x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visit(DFlong x) {
		throw new UnsupportedOperationException();
	}

	private String evaluate(String pattern, String value) {
		return pattern.replace("*", value);
	}

	@Override
	public void visit(DString x) {
		String rootDir = Config.getIns().getRootDir();
		// The first pattern that names an existing file ends the check; with no patterns, every
		// string warns.
		for (String p : paths) {
			String actualPath = evaluate(p, x.getValue());
			Path fullPath = Paths.get(rootDir, actualPath);
			if (fullPath.toFile().exists())
				return;
		}
		// The warning lists the full candidate path for each pattern, separated by commas.
		ValidateData.Ins.warn("file:%s not in any path:%s ", x.getValue(), Stream.of(paths).map(p -> evaluate(p, x.getValue())).map(p -> Paths.get(rootDir, p).toString()).collect(Collectors.joining(",")));
	}
}
