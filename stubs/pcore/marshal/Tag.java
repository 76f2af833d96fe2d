// Stand-in for the target project's runtime library (pcore), which is not part of this
// repository: only the members the generated code calls, so tests can compile and run it.
package pcore.marshal;

/**
 * Type tags of the compatible encoding: a field flag is (fieldId << TAG_SHIFT) | tag. The numbers are
 * those of perfect.data.Tag.
 */
public final class Tag {
    public static final int INT = 0;
    public static final int LONG = 1;
    public static final int STRING = 2;
    public static final int MAP = 3;
    public static final int BEAN = 4;
    public static final int BOOL = 5;
    public static final int FLOAT = 6;
    public static final int DOUBLE = 7;
    public static final int SET = 8;
    public static final int LIST = 9;
    public static final int BYTE = 10;
    public static final int SHORT = 11;
    public static final int FINT = 12;
    public static final int SINT = 13;
    public static final int SLONG = 14;
    public static final int FLONG = 15;
    public static final int FORMAT = 16;
    public static final int OCTETS = STRING;
    public static final int ARRAY = LIST;

    public static final int TAG_SHIFT = 4;
    public static final int TAG_MASK = 0xF;

    private Tag() {
    }

    /**
     * Reads past the value of a field the reader does not know: strings, octets, containers and
     * beans are one size-prefixed block.
     */
    public static void skipUnknownField(int flag, Octets os) {
        switch (flag & TAG_MASK) {
        case INT, SHORT -> os.readInt();
        case LONG -> os.readLong();
        case BOOL -> os.readBool();
        case BYTE -> os.readByte();
        case FLOAT -> os.readFloat();
        case DOUBLE -> os.readDouble();
        case FINT -> os.readFixedInt();
        case FLONG -> os.readFixedLong();
        case SINT -> os.readSint();
        case SLONG -> os.readSlong();
        case STRING, MAP, BEAN, SET, LIST -> os.readOctets();
        default -> throw new MarshalException("unknown tag in flag:" + flag);
        }
    }
}
