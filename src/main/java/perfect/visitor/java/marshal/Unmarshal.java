/*
 * Maps each definition type to a Java expression that reads one value from stream os. Scalars
 * become a direct read such as os.readInt(), each pairing with the write Marshal emits for the
 * same type. Containers, beans and format types become a call to a static helper on the class
 * named by DefConfig.extensionFullName. The helper's name comes from getUnmarshalMethodName, and
 * it takes only the stream.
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
import perfect.def.visitor.ITypeFunc1Visitor;

public class Unmarshal implements ITypeFunc1Visitor {
    public static final Unmarshal Ins = new Unmarshal();

    /**
     * Example: extensionFullName X, method name m and stream os give X.m(os), an expression usable
     * on the right of an assignment.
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
    public String apply(TBean t, String os) {
        return getExtension(t, os);
    }

    @Override
    public String apply(TFormat t, String os) {
        return getExtension(t, os);
    }

    @Override
    public String apply(TBool t, String os) {
        return os + ".readBool()";
    }

    @Override
    public String apply(TByte t, String os) {
        return os + ".readByte()";
    }

    @Override
    public String apply(TDouble t, String os) {
        return os + ".readDouble()";
    }

    /**
     * Enums are read as ints with readInt, mirroring the writeInt that Marshal emits for them.
     */
    @Override
    public String apply(TEnum t, String os) {
        return os + ".readInt()";
    }

    @Override
    public String apply(TFloat t, String os) {
        return os + ".readFloat()";
    }

    @Override
    public String apply(TInt t, String os) {
        return os + ".readInt()";
    }

    @Override
    public String apply(TLong t, String os) {
        return os + ".readLong()";
    }

    @Override
    public String apply(TOctets t, String os) {
        return os + ".readOctets()";
    }

    @Override
    public String apply(TShort t, String os) {
        return os + ".readShort()";
    }

    @Override
    public String apply(TSint t, String os) {
        // The sint, slong and fixed-width reads have to match the write chosen for the same type,
        // since each pair uses its own stream method.
        return os + ".readSint()";
    }

    @Override
    public String apply(TSlong t, String os) {
        return os + ".readSlong()";
    }

    @Override
    public String apply(TFint t, String os) {
        return os + ".readFixedInt()";
    }

    @Override
    public String apply(TFlong t, String os) {
        return os + ".readFixedLong()";
    }

    @Override
    public String apply(TString t, String os) {
        return os + ".readString()";
    }
}
