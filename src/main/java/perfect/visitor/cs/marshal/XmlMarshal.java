/*
 * Turns each field type into one C# expression that writes var to the XML writer os. Scalars
 * become direct Write calls. Arrays, beans, lists, maps, formats and sets call the XML marshal
 * helper on the class in DefConfig.extensionFullName, and the bodies of those helpers come from
 * XmlExtensionMarshal. Unlike the binary Marshal, enums and the variable-length and fixed-width
 * number variants use other calls here.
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

public class XmlMarshal implements ITypeFunc2Visitor {

	public final static XmlMarshal Ins = new XmlMarshal();
	
	/**
	 * For var "v" and os "w", this yields "<extension class>.<xml marshal method name>(v,w)".
	 */
	protected String getExtension(TType t, String var, String os) {
		return DefConfig.extensionFullName + "." + t.getXmlMarshalMethodName() + "(" + var + "," + os + ")";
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
		// Enums use WriteEnum here, not the int cast used by the binary Marshal.
		return os + ".WriteEnum(" + var + ")";
	}

	@Override
	public String apply(TFloat t, String var, String os) {
		return os + ".WriteFloat(" + var + ")";
	}

	@Override
	public String apply(TInt t, String var, String os) {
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
	public String apply(TFormat t, String var, String os) {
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
		// In XML, Sint and Fint both use WriteInt, and Slong and Flong both use WriteLong, so
		// their variant encodings are not kept.
		return os + ".WriteInt(" + var + ")";
	}

	@Override
	public String apply(TSlong t, String var, String os) {
		return os + ".WriteLong(" + var + ")";
	}

	@Override
	public String apply(TFint t, String var, String os) {
		return os + ".WriteInt(" + var + ")";
	}

	@Override
	public String apply(TFlong t, String var, String os) {
		return os + ".WriteLong(" + var + ")";
	}

	@Override
	public String apply(TString t, String var, String os) {
		// Strings use WriteString2, not the WriteString call used by the binary Marshal.
		return os + ".WriteString2(" + var + ")";
	}
}
