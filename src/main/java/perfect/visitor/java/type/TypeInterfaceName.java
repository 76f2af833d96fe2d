/*
 * Gives the declared Java type name for each definition type in generated code. Scalars map to
 * primitives, with enums carried as int and the sint, fint, slong and flong variants sharing int
 * and long; beans use their fully qualified name. Lists, sets and maps use parameterized java.util
 * interfaces, and subclasses override parts of this mapping for boxed and database variants.
 */
package perfect.visitor.java.type;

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
import perfect.def.visitor.ITypeStringVisitor;

/**
 * 接口，容器类实现
 */
public class TypeInterfaceName implements ITypeStringVisitor {
	public static final TypeInterfaceName Ins = new TypeInterfaceName();

	@Override
	public String apply(TArray x) {
		// Element name plus brackets, the element's name coming from its own getJavaTypeName; an
		// int element gives "int[]".
		return x.getValueType().getJavaTypeName() + "[]";
	}

	@Override
	public String apply(TBean x) {
		return x.getBean().getFullName();
	}

	@Override
	public String apply(TBool x) {
		return "boolean";
	}

	@Override
	public String apply(TByte x) {
		return "byte";
	}

	@Override
	public String apply(TDouble x) {
		return "double";
	}

	@Override
	public String apply(TEnum x) {
		return "int";
	}

	@Override
	public String apply(TFloat x) {
		return "float";
	}

	@Override
	public String apply(TInt x) {
		return "int";
	}

	@Override
	public String apply(TList x) {
		// Type arguments use the element's boxed name because Java generics can't take primitives.
		return "java.util.List<" + x.getValueType().getJavaBoxedTypeName() + ">";
	}

	@Override
	public String apply(TFormat x) {
		// A format declares the same array type as an array of its value type.
		return x.getValueType().getJavaTypeName() + "[]";
	}

	@Override
	public String apply(TLong x) {
		return "long";
	}

	@Override
	public String apply(TMap x) {
		// Key and value names are joined by a comma with no space.
		return "java.util.Map<" + x.getKeyType().getJavaBoxedTypeName() + "," + x.getValueType().getJavaBoxedTypeName() + ">";
	}

	@Override
	public String apply(TOctets x) {
		return "pcore.marshal.Octets";
	}

	@Override
	public String apply(TSet x) {
		return "java.util.Set<" + x.getValueType().getJavaBoxedTypeName() + ">";
	}

	@Override
	public String apply(TShort x) {
		return "short";
	}

	@Override
	public String apply(TSint x) {
		return "int";
	}

	@Override
	public String apply(TSlong x) {
		return "long";
	}

	@Override
	public String apply(TFint x) {
		return "int";
	}

	@Override
	public String apply(TFlong x) {
		return "long";
	}

	@Override
	public String apply(TString x) {
		return "String";
	}
}
