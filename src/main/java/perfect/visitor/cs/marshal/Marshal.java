/*
 * Turns each field type into one C# expression that writes the variable var to the binary stream
 * os. Scalars become direct Write calls on os. Arrays, beans, formats, lists, sets and maps become
 * calls to a static helper on the class named by DefConfig.extensionFullName. The helper is built
 * in getExtension, which MarshalCompatible overrides so that the same dispatch produces
 * compatible-format calls.
 */
package perfect.visitor.cs.marshal;

import perfect.def.DefConfig;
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
import perfect.def.visitor.ITypeFunc2Visitor;

public class Marshal implements ITypeFunc2Visitor {

	/**
	 * Shared instance; the class has no fields, so one instance serves every caller.
	 */
	public final static Marshal Ins = new Marshal();
	
	/**
	 * For var "v" and os "os", the result is "<extension class>.<marshal method name>(v,os)".
	 * Subclasses change only the method name.
	 */
	protected String getExtension(TType t, String var, String os) {
		return DefConfig.extensionFullName + "." + t.getMarshalMethodName() + "(" + var + "," + os + ")";
	}

	@Override
	public String apply(TArray t, String var, String os) {
		return getExtension(t, var, os);
	}

	@Override
	public String apply(TBean t, String var, String os) {
		return getExtension(t, var, os);
	}

	@Override
	public String apply(TFormat t, String var, String os) {
		return getExtension(t, var, os);
	}

	@Override
	public String apply(TBool t, String var, String os) {
		return os + ".WriteBool(" + var + ")";
	}

	@Override
	public String apply(TByte t, String var, String os) {
		return os + ".WriteByte(" + var + ")";
	}

	@Override
	public String apply(TDouble t, String var, String os) {
		return os + ".WriteDouble(" + var + ")";
	}

	@Override
	public String apply(TEnum t, String var, String os) {
		// Enums are written through their int value, which pairs with the int read and cast in
		// Unmarshal.
		return os + ".WriteInt((int)" + var + ")";
	}

	@Override
	public String apply(TFloat t, String var, String os) {
		return os + ".WriteFloat(" + var + ")";
	}

	@Override
	public String apply(TInt t, String var, String os) {
		// Plain ints use WriteInt, while TFint uses WriteFixedInt, so the two are distinct
		// encodings on the stream.
		return os + ".WriteInt(" + var + ")";
	}

	@Override
	public String apply(TList t, String var, String os) {
		return getExtension(t, var, os);
	}

	@Override
	public String apply(TLong t, String var, String os) {
		return os + ".WriteLong(" + var + ")";
	}

	@Override
	public String apply(TMap t, String var, String os) {
		return getExtension(t, var, os);
	}

	@Override
	public String apply(TOctets t, String var, String os) {
		return os + ".WriteOctets(" + var + ")";
	}

	@Override
	public String apply(TSet t, String var, String os) {
		return getExtension(t, var, os);
	}

	@Override
	public String apply(TShort t, String var, String os) {
		return os + ".WriteShort(" + var + ")";
	}

	@Override
	public String apply(TSint t, String var, String os) {
		// Sint and Slong have their own write calls, separate from WriteInt and WriteLong.
		return os + ".WriteSint(" + var + ")";
	}

	@Override
	public String apply(TSlong t, String var, String os) {
		return os + ".WriteSlong(" + var + ")";
	}

	@Override
	public String apply(TFint t, String var, String os) {
		return os + ".WriteFixedInt(" + var + ")";
	}

	@Override
	public String apply(TFlong t, String var, String os) {
		return os + ".WriteFixedLong(" + var + ")";
	}

	@Override
	public String apply(TString t, String var, String os) {
		return os + ".WriteString(" + var + ")";
	}
}
