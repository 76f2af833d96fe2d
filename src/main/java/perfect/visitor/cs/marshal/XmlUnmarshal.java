/*
 * Builds the C# expression text that reads one value of a schema type from an XML input stream,
 * given the stream expression as os. Arrays, lists, sets, formats, maps and beans become a call to
 * a static helper on the class named by DefConfig.extensionFullName, and the type supplies the
 * helper's method name. Scalars, enums, octets and strings call a Read method directly on the
 * stream. The shared Ins instance holds no state, so callers pass the stream expression on each
 * call.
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

/**
 * Each apply returns code text only and reads nothing itself; the generated expression does the
 * reading when the C# code runs.
 */
public class XmlUnmarshal implements ITypeFunc1Visitor {
    public final static XmlUnmarshal Ins = new XmlUnmarshal();

    /**
     * If the type reports method name M and os is "_os", this returns
     * "<extensionFullName>.M(_os)", so the helper receives the stream as its only argument.
     */
    protected String getExtension(TType t, String os) {
        return DefConfig.extensionFullName + "." + t.getXmlUnmarshalMethodName() + "(" + os + ")";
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
    public String apply(TFormat t, String os) {
        return getExtension(t, os);
    }

    @Override
    public String apply(TMap t, String os) {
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
        // The enum's full name becomes the generic argument, so ReadEnum returns the declared enum
        // type rather than a raw number.
        return os + ".ReadEnum<" + t.getBenum().getFullName() + ">()";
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
        // TSint is read with the same ReadInt call as TInt, and TSlong below with the same
        // ReadLong as TLong.
        return os + ".ReadInt()";
    }

    @Override
    public String apply(TSlong t, String os) {
        return os + ".ReadLong()";
    }

    @Override
    public String apply(TFint t, String os) {
        // The TFint and TFlong cases likewise reuse ReadInt and ReadLong.
        return os + ".ReadInt()";
    }

    @Override
    public String apply(TFlong t, String os) {
        return os + ".ReadLong()";
    }

    @Override
    public String apply(TString t, String os) {
        // Strings are read with ReadString2, not a method named ReadString.
        return os + ".ReadString2()";
    }
}
