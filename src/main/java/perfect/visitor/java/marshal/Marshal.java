/*
 * Maps each definition type to a Java write expression for value var on stream os. Scalars become
 * a direct stream call such as os.writeInt(v), with no trailing semicolon; ExtensionMarshal
 * appends one after each element write. Containers, beans and format types instead become a call
 * to a static helper on the class named by DefConfig.extensionFullName, and the type supplies the
 * method name. The one protected getExtension hook lets a subclass change which helper name is
 * used.
 */
package perfect.visitor.java.marshal;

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
     * Shared instance holding no state; each subclass declares its own Ins.
     */
    public static final Marshal Ins = new Marshal();

    /**
     * Example: with extensionFullName X, method name m from the type, var v and stream os, this
     * gives X.m(v,os), with no space after the comma.
     */
    protected String getExtension(TType t, String var, String os) {
        return DefConfig.extensionFullName + "." + t.getMarshalMethodName() + "(" + var + "," + os + ")";
    }

    @Override
    public String apply(TArray t, String var, String os) {
        return getExtension(t, var, os);
    }

    @Override
    public String apply(TList t, String var, String os) {
        return getExtension(t, var, os);
    }

    @Override
    public String apply(TSet t, String var, String os) {
        return getExtension(t, var, os);
    }

    @Override
    public String apply(TMap t, String var, String os) {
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
        return os + ".writeBool(" + var + ")";
    }

    @Override
    public String apply(TByte t, String var, String os) {
        return os + ".writeByte(" + var + ")";
    }

    @Override
    public String apply(TDouble t, String var, String os) {
        return os + ".writeDouble(" + var + ")";
    }

    /**
     * Enums are written as plain ints with writeInt, the same call used for TInt, so the read side
     * has to use readInt.
     */
    @Override
    public String apply(TEnum t, String var, String os) {
        return os + ".writeInt(" + var + ")";
    }

    @Override
    public String apply(TFloat t, String var, String os) {
        return os + ".writeFloat(" + var + ")";
    }

    @Override
    public String apply(TInt t, String var, String os) {
        return os + ".writeInt(" + var + ")";
    }

    @Override
    public String apply(TLong t, String var, String os) {
        return os + ".writeLong(" + var + ")";
    }

    @Override
    public String apply(TOctets t, String var, String os) {
        return os + ".writeOctets(" + var + ")";
    }

    @Override
    public String apply(TShort t, String var, String os) {
        return os + ".writeShort(" + var + ")";
    }

    /**
     * TSint, TSlong, TFint and TFlong each use their own stream method (writeSint, writeSlong,
     * writeFixedInt, writeFixedLong), separate from the writeInt and writeLong used by TInt and
     * TLong.
     */
    @Override
    public String apply(TSint t, String var, String os) {
        return os + ".writeSint(" + var + ")";
    }

    @Override
    public String apply(TSlong t, String var, String os) {
        return os + ".writeSlong(" + var + ")";
    }

    @Override
    public String apply(TFint t, String var, String os) {
        return os + ".writeFixedInt(" + var + ")";
    }

    @Override
    public String apply(TFlong t, String var, String os) {
        return os + ".writeFixedLong(" + var + ")";
    }

    @Override
    public String apply(TString t, String var, String os) {
        return os + ".writeString(" + var + ")";
    }
}
