package perfect.data;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Growable byte buffer with a read position: writes append at the end, reads take from the front,
 * and size() is the number of unread bytes. A read past the end throws Tag.MarshalException.
 *
 * Byte layout:
 * - bool, byte: one byte (bool is 0 or 1).
 * - int, size, compact uint, short: the 32-bit value as an unsigned varint, 7 bits a byte, low
 *   bits first, high bit set on every byte but the last (1 to 5 bytes; negative values take 5).
 * - long: the 64-bit value as an unsigned varint (1 to 10 bytes).
 * - sint, slong: zigzag-mapped ((n << 1) ^ (n >> 31|63)), then as an unsigned varint.
 * - fixed int, float: 4 bytes little-endian (float as its IEEE bits); fixed long, double: 8 bytes.
 * - string: size, then its UTF-8 bytes; octets: size, then the bytes.
 */
public class Octets {
	private byte[] buf;
	private int readPos;
	private int writePos;

	public Octets() {
		this(new byte[16], 0);
	}

	private Octets(byte[] buf, int length) {
		this.buf = buf;
		this.writePos = length;
	}

	public static Octets wrap(byte[] bytes) {
		return new Octets(bytes, bytes.length);
	}

	public static Octets fromString(String s) {
		return wrap(s.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public String toString() {
		return new String(buf, readPos, size(), StandardCharsets.UTF_8);
	}

	public int size() {
		return writePos - readPos;
	}

	public byte[] copyRemainData() {
		return Arrays.copyOfRange(buf, readPos, writePos);
	}

	private void ensure(int n) {
		if (writePos + n > buf.length) {
			buf = Arrays.copyOf(buf, Math.max(buf.length * 2, writePos + n));
		}
	}

	private void writeVarint(long v) {
		while ((v & ~0x7FL) != 0) {
			writeByte((byte) ((v & 0x7F) | 0x80));
			v >>>= 7;
		}
		writeByte((byte) v);
	}

	private void writeFixed(long v, int bytes) {
		for (int i = 0; i < bytes; i++) {
			writeByte((byte) (v >>> (8 * i)));
		}
	}

	public void writeSize(int n) {
		writeInt(n);
	}

	public void writeBool(boolean b) {
		writeByte((byte) (b ? 1 : 0));
	}

	public void writeByte(byte b) {
		ensure(1);
		buf[writePos++] = b;
	}

	public void writeShort(short n) {
		writeInt(n);
	}

	public void writeInt(int n) {
		writeVarint(n & 0xFFFFFFFFL);
	}

	public void writeLong(long n) {
		writeVarint(n);
	}

	public void writeSint(int n) {
		writeInt((n << 1) ^ (n >> 31));
	}

	public void writeSlong(long n) {
		writeLong((n << 1) ^ (n >> 63));
	}

	public void writeFixedInt(int n) {
		writeFixed(n, 4);
	}

	public void writeFixedLong(long n) {
		writeFixed(n, 8);
	}

	public void writeFloat(float f) {
		writeFixedInt(Float.floatToIntBits(f));
	}

	public void writeDouble(double d) {
		writeFixedLong(Double.doubleToLongBits(d));
	}

	public void writeString(String s) {
		writeBytes(s.getBytes(StandardCharsets.UTF_8));
	}

	public void writeOctets(Octets o) {
		writeBytes(o.copyRemainData());
	}

	private void writeBytes(byte[] bytes) {
		writeSize(bytes.length);
		ensure(bytes.length);
		System.arraycopy(bytes, 0, buf, writePos, bytes.length);
		writePos += bytes.length;
	}

	private long readVarint(int maxBytes) {
		long v = 0;
		for (int shift = 0; shift < 7 * maxBytes; shift += 7) {
			byte b = readByte();
			v |= (long) (b & 0x7F) << shift;
			if (b >= 0) {
				return v;
			}
		}
		throw new Tag.MarshalException();
	}

	private long readFixed(int bytes) {
		long v = 0;
		for (int i = 0; i < bytes; i++) {
			v |= (readByte() & 0xFFL) << (8 * i);
		}
		return v;
	}

	private byte[] readBytes() {
		int n = readSize();
		if (n < 0 || n > size()) {
			throw new Tag.MarshalException();
		}
		byte[] bytes = Arrays.copyOfRange(buf, readPos, readPos + n);
		readPos += n;
		return bytes;
	}

	public int readSize() {
		return readInt();
	}

	public int readCompactUint() {
		return readInt();
	}

	public boolean readBool() {
		return readByte() != 0;
	}

	public byte readByte() {
		if (readPos >= writePos) {
			throw new Tag.MarshalException();
		}
		return buf[readPos++];
	}

	public short readShort() {
		return (short) readInt();
	}

	public int readInt() {
		return (int) readVarint(5);
	}

	public long readLong() {
		return readVarint(10);
	}

	public int readSint() {
		int n = readInt();
		return (n >>> 1) ^ -(n & 1);
	}

	public long readSlong() {
		long n = readLong();
		return (n >>> 1) ^ -(n & 1);
	}

	public int readFixedInt() {
		return (int) readFixed(4);
	}

	public long readFixedLong() {
		return readFixed(8);
	}

	public float readFloat() {
		return Float.intBitsToFloat(readFixedInt());
	}

	public double readDouble() {
		return Double.longBitsToDouble(readFixedLong());
	}

	public String readString() {
		return new String(readBytes(), StandardCharsets.UTF_8);
	}

	public Octets readOctets() {
		return wrap(readBytes());
	}

	public void skipBytes() {
		readBytes();
	}
}
