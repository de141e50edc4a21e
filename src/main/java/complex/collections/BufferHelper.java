/*
 * Packs and unpacks 16-, 32- and 64-bit integers in little-endian order, lowest byte first, at a
 * given offset of a byte array; DataStream uses it for every multi-byte field of its format.
 */
package complex.collections;

/** buffer helper */
public class BufferHelper
{    
    /** read int */
    public static int readInt(byte[] buffer, int startIndex)
    {
        // Each byte is masked with 0xff so its sign cannot spread into higher bits; bytes 01 02 00
        // 00 give 513.
        return (buffer[startIndex] & 0xff)
                | (buffer[startIndex + 1] & 0xff) << 8
                | (buffer[startIndex + 2] & 0xff) << 16
                | (buffer[startIndex + 3] & 0xff) << 24;
    }
    
    /** write int */
    public static void writeInt(byte[] buffer, int startIndex, int value)
    {
        buffer[startIndex] = (byte)value;
        buffer[startIndex + 1] = (byte)(value >> 8);
        buffer[startIndex + 2] = (byte)(value >> 16);
        buffer[startIndex + 3] = (byte)(value >> 24);
    }
    
    /** write long */
    public static void writeLong(byte[] buffer, int startIndex, long value)
    {
        writeInt(buffer, startIndex, (int)value);
        writeInt(buffer, startIndex + 4, (int)(value >> 32));
    }
    
    /** write short */
    public static void writeShort(byte[] buffer, int startIndex, short value)
    {
        buffer[startIndex] = (byte)value;
        buffer[startIndex + 1] = (byte)(value >> 8);
    }
    
    /** read long */
    public static long readLong(byte[] buffer, int startIndex)
    {
        // The low half is masked to an unsigned value so a negative low int does not set the upper
        // 32 bits.
        return (readInt(buffer, startIndex) & 0xffffffffL) | (long)readInt(buffer, startIndex + 4) << 32;
    }
    
    /** read short */
    public static short readShort(byte[] buffer, int startIndex)
    {
        return (short)((buffer[startIndex] & 0xff) | buffer[startIndex + 1] << 8);
    }
}
