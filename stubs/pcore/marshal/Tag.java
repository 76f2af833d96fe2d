// Stand-in for the target project's runtime library (pcore), which is not part of this
// repository: only the members the generated code calls, so tests can compile and run it.
package pcore.marshal;

/**
 * Field type tags of the compatible layout, equal to perfect.data.Tag. A field flag is
 * (field id << TAG_SHIFT) | tag.
 */
public class Tag {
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
    public static final int OCTETS = STRING;

    public static final int TAG_SHIFT = 4;
    public static final int TAG_MASK = 0xf;

    /**
     * Skips the value of a field the reader does not know, by the tag in the flag's low bits.
     */
    public static void skipUnknownField(int flag, Octets os) {
        switch (flag & TAG_MASK) {
        case INT:
        case SHORT:
            os.readInt();
            break;
        case LONG:
            os.readLong();
            break;
        case BOOL:
        case BYTE:
            os.readByte();
            break;
        case STRING:
        case MAP:
        case BEAN:
        case SET:
        case LIST:
            os.skipBytes();
            break;
        case FLOAT:
        case FINT:
            os.readFixedInt();
            break;
        case DOUBLE:
        case FLONG:
            os.readFixedLong();
            break;
        case SINT:
            os.readSint();
            break;
        case SLONG:
            os.readSlong();
            break;
        default:
            throw new MarshalException("unknown tag:" + (flag & TAG_MASK));
        }
    }
}
