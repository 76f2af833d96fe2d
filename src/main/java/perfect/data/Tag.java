/*
 * Defines small integer codes for serialized value kinds, and skips one value of a given kind in
 * an Octets stream when a reader meets a field it does not handle. A tag id carries the kind in
 * its low TAG_SHIFT bits, which skipUnknownField extracts with TAG_MASK before choosing which
 * reader consumes the value.
 */
package perfect.data;

public class Tag {
	
	public static final int INT = 0; 
	public static final int LONG = 1; 

	public static final int STRING = 2;  // octets
	public static final int MAP = 3; // map < >
	public static final int BEAN = 4; // []
	public static final int BOOL = 5; // bool
	public static final int FLOAT = 6; // float
	public static final int DOUBLE = 7; // double
	public static final int SET = 8;  // set< >
	public static final int LIST = 9; // list < >  array< >
	public static final int BYTE = 10; // byte
	
	public static final int SHORT = 11; // INT
	

	public static final int SINT = 13; 
	public static final int SLONG = 14; 
	

	public static final int FINT = 12;
	public static final int FLONG = 15; // FIXED
	
	public static final int FORMAT = 16;

	/**
	 * These aliases reuse the STRING and LIST codes, so they cannot be told apart from those kinds
	 * on the wire.
	 */
	public static final int OCTETS = STRING; 
	public static final int ARRAY = LIST; 
    
	/**
	 * 标签的类型占几位, 最多支持 1 << TAG_SHIFT 个类型
	 */
	public final static int TAG_SHIFT = 4;
	/**
	 * 标签编码 bit 掩码
	 */
	public final static int TAG_MASK = 0xf;
	
	/**
	 * 跳过一个 Value
	 * @throws MarshalException
	 */
	public static void skipUnknownField(int tid, Octets os) throws MarshalException {
        // Only the low four bits choose the kind. For example, tid 0x23 masks to 3 (MAP), so the
        // value is skipped as one byte block.
        switch (Tag.TAG_MASK & tid) {
	    case Tag.INT:
            os.readInt();
            break;
        case Tag.LONG:
            os.readLong();
            break;
        case Tag.BOOL:
            os.readBool();
            break;
        // Strings and all container kinds share this one skip path, so skipping them needs no
        // knowledge of their element types.
        case Tag.STRING:
        case Tag.LIST:
        case Tag.BEAN:
        case Tag.SET:
        case Tag.MAP:
            os.skipBytes();
            break;
        case Tag.FLOAT: 
        	os.readFloat();
            break;
        case Tag.DOUBLE: 
        	os.readDouble();
            break;
        case Tag.BYTE: 
        	os.readByte();
            break;
        // SHORT values are consumed with readInt, the same reader as INT.
        case Tag.SHORT: 
        	os.readInt();
            break;
        case Tag.FINT: 
        	os.readFixedInt();
            break;
        case Tag.FLONG: 
        	os.readFixedLong();
            break;
        case Tag.SINT: 
        	os.readSint();
            break;
        case Tag.SLONG: 
        	os.readSlong();
            break;
        default:
        	throw new MarshalException();
        }
	}

	public static class MarshalException extends RuntimeException {
	}
}
