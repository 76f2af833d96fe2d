/*
 * Turns each field type into one C# expression that reads a value of that type from the stream os.
 * Scalars read directly. Arrays, lists, sets, maps, formats and beans call a static helper on the
 * class in DefConfig.extensionFullName. The helper name is chosen in getExtension, which
 * UnmarshalCompatible overrides, and every read here must mirror the matching write in Marshal.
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
import perfect.def.visitor.ITypeFunc1Visitor;

public class Unmarshal implements ITypeFunc1Visitor {

	public final static Unmarshal Ins = new Unmarshal();
	
	/**
	 * For os "os", this yields "<extension class>.<unmarshal method name>(os)". The helper takes
	 * only the stream and returns the value.
	 */
	protected String getExtension(TType t, String os) {
		return DefConfig.extensionFullName + "." + t.getUnmarshalMethodName() + "(" + os + ")";
	}
	
	@Override
	public String apply(TArray t, String os) {
		return getExtension(t, os);
	}

	@Override
	public String apply(TList t, String os) {
		return getExtension(t, os);
	}

	@Override
	public String apply(TSet t, String os) {
		return getExtension(t, os);
	}

	@Override
	public String apply(TMap t, String os) {
		return getExtension(t, os);
	}

	@Override
	public String apply(TFormat t, String os) {
		return getExtension(t, os);
	}

	@Override
	public String apply(TBean t, String os) {
		return getExtension(t, os);
	}

	@Override
	public String apply(TBool t, String os) {
		return os + ".ReadBool()";
	}

	@Override
	public String apply(TByte t, String os) {
		return os + ".ReadByte()";
	}

	@Override
	public String apply(TDouble t, String os) {
		return os + ".ReadDouble()";
	}

	@Override
	public String apply(TEnum t, String os) {
		// The int that Marshal wrote is cast back to the enum's full C# name, for example
		// "(Game.Color)(os.ReadInt())".
		return "(" + t.getBenum().getFullName() + ")(" + os + ".ReadInt())";
	}

	@Override
	public String apply(TFloat t, String os) {
		return os + ".ReadFloat()";
	}

	@Override
	public String apply(TInt t, String os) {
		return os + ".ReadInt()";
	}

	@Override
	public String apply(TLong t, String os) {
		return os + ".ReadLong()";
	}

	@Override
	public String apply(TOctets t, String os) {
		return os + ".ReadOctets()";
	}

	@Override
	public String apply(TShort t, String os) {
		return os + ".ReadShort()";
	}

	@Override
	public String apply(TSint t, String os) {
		return os + ".ReadSint()";
	}

	@Override
	public String apply(TSlong t, String os) {
		return os + ".ReadSlong()";
	}

	@Override
	public String apply(TFint t, String os) {
		// Fixed-width reads are separate from ReadInt and ReadLong and must match WriteFixedInt
		// and WriteFixedLong.
		return os + ".ReadFixedInt()";
	}

	@Override
	public String apply(TFlong t, String os) {
		return os + ".ReadFixedLong()";
	}

	@Override
	public String apply(TString t, String os) {
		return os + ".ReadString()";
	}

}
