// Stand-in for the target project's runtime library (pcore), which is not part of this
// repository: only the members the generated code calls, so tests can compile and run it.
package pcore.marshal;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Byte buffer with the generator's byte layout (see perfect.data.Octets): int, size and short as
 * unsigned varints, long as a 64-bit varint, sint/slong zigzag then varint, fixed int/long, float
 * and double little-endian, bool and byte one byte, string and octets size-prefixed.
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

    public int size() {
        return writePos - readPos;
    }

    public void clear() {
        readPos = writePos = 0;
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

    private void writeBytes(byte[] bytes, int offset, int length) {
        writeSize(length);
        ensure(length);
        System.arraycopy(bytes, offset, buf, writePos, length);
        writePos += length;
    }

    public void writeSize(int n) {
        writeInt(n);
    }

    public void writeCompactUint(int n) {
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
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeBytes(bytes, 0, bytes.length);
    }

    public void writeOctets(Octets o) {
        writeBytes(o.buf, o.readPos, o.size());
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
        throw new MarshalException("varint too long");
    }

    private long readFixed(int bytes) {
        long v = 0;
        for (int i = 0; i < bytes; i++) {
            v |= (readByte() & 0xFFL) << (8 * i);
        }
        return v;
    }

    private int readBlock() {
        int n = readSize();
        if (n < 0 || n > size()) {
            throw new MarshalException("bad size:" + n);
        }
        readPos += n;
        return readPos - n;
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
            throw new MarshalException("read past end");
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
        int start = readBlock();
        return new String(buf, start, readPos - start, StandardCharsets.UTF_8);
    }

    public Octets readOctets() {
        int start = readBlock();
        return wrap(Arrays.copyOfRange(buf, start, readPos));
    }

    /**
     * Reads a size-prefixed block and appends its bytes to o.
     */
    public void readOctets(Octets o) {
        int start = readBlock();
        o.ensure(readPos - start);
        System.arraycopy(buf, start, o.buf, o.writePos, readPos - start);
        o.writePos += readPos - start;
    }
}
