/*
 * Serializes values into a growable little-endian byte buffer and reads them back through one
 * cursor, position, shared by writes and reads. write emits a one-byte type tag and then the
 * payload, with arrays and strings carrying a four-byte count first; readValue switches on that
 * tag to rebuild the value. Writes reserve space with advance, which moves position forward,
 * extends length and reallocates the buffer when capacity runs out, then fill the reserved bytes
 * that end at the new position. Reads move position directly without consulting length, so they
 * assume a stream laid out by the same tag scheme.
 */
package complex.collections;

/** data stream */
public class DataStream
{	
    /** buffer */
    private byte[] buffer;
    
    /** position */
    private int position = 0;
    
    /** length */
    private int length = 0;
    
    /** capacity */
    private int capacity;
    
    /** advance position and grow length */
    private void advance(int value)
    {    
        // A step that would move before the start is ignored entirely; any other backward step
        // moves position but never shrinks length.
        int newPosition = (position + value);
        
        if (newPosition >= 0)
        {
            position = newPosition;
            
            // Only a step past the current length grows anything; writes that overwrite earlier
            // bytes leave length alone.
            if (newPosition > length && newPosition != length && newPosition >= 0)
            {
                if (newPosition > capacity)
                {
                    // Reserves 100 bytes of headroom, or doubles when that is larger: from
                    // capacity 0, advancing to 4 allocates 104 bytes; reaching 105 later asks for
                    // 205, and doubling gives 208.
                    int required = newPosition + 100;

                    if (capacity < required)
                    {
                        int newCapacity = (capacity == 0) ? 100 : capacity * 2;
                        if (newCapacity < required)
                            newCapacity = required;
                        
                        if (capacity <= newCapacity)
                        {
                            if (newCapacity > 0)
                            {
                                byte[] newBuffer = new byte[newCapacity];
                                // Only the first length bytes are carried over; capacity begins at
                                // zero whatever buffer was supplied, so the first growth allocates
                                // a fresh buffer.
                                int size = length;
                                if (size > 0)
                                    System.arraycopy(buffer, 0, newBuffer, 0, size);
                                
                                buffer = newBuffer;
                            }
                            // create default array
                            else
                                buffer = new byte[100];
                            
                            capacity = newCapacity;
                        }
                    }
                }
                
                length = newPosition;
            }
        }
    }
    
    /** constructor */
    public DataStream()
    {
    	// Starts with a 100-byte buffer, with position and length at 0.
    	this(new byte[100]);
    }
    
    /** constructor */
    public DataStream(byte[] buffer)
    {
    	// The supplied bytes can be read from position 0, but length stays 0, so getLength does
    	// not count them.
    	this.buffer = buffer;
    }
    
    /**
     * <summary>
     *   read the formatted value of the stream
     * </summary>
     * 
     * <returns>
     * value of 'type'
     * </returns>
     */
    public Object readValue()
    {
    	// The tag written by write selects the decoder; 11 (null) and any unknown tag fall to the
    	// default and yield null without reading a payload.
    	byte flag = readByte();
    	int count;
		
        switch (flag) // see format of method 'write()'
        {
		    case 1:
		    	// One byte per boolean; only the value 1 reads as true.
		    	position++;
		    	return buffer[position - 1] == 1;
		    case 2:
		    	position += 2;
		    	// A char is stored as its 16-bit code unit, low byte first.
		    	return (char)BufferHelper.readShort(buffer, position - 2);
		    case 3:
		    	// Returned boxed as a Byte.
		    	return readByte();
		    case 4:
		    	position += 2;
		    	return BufferHelper.readShort(buffer, position - 2);
		    case 5:
		    	return readInt();
		    case 6:
		    {
		    	position += 8;
		    	return BufferHelper.readLong(buffer, position - 8);
		    }
		    case 7:
		    {
		    	position += 4;
		    	return Float.intBitsToFloat(BufferHelper.readInt(buffer, position - 4));
		    }
		    case 8:
		    {
		    	position += 8;
		    	return Double.longBitsToDouble(BufferHelper.readLong(buffer, position - 8));
		    }
		    case 9:
		    	return readString();
		    case 10:
		    	// An enum comes back as its ordinal Integer, not as the constant, since the tag
		    	// carries no type.
		    	return readInt(); // read integer as enum
		    case 101:
		    	count = readInt();
		    	boolean[] booleans = new boolean[count];
		    	// Element offsets advance in a separate index, and position jumps past the whole
		    	// block once afterwards.
		    	int booleanStart = position;
		    	
		    	for (int i = 0; i < count; i++)
		    	{
		    		booleans[i] = buffer[booleanStart] == 1 ? true : false;
		    		booleanStart++;
		    	}
		    	
		    	position += count;
		    	return booleans;
		    case 102:
		    	count = readInt();
		    	char[] chars = new char[count];
		    	int charStart = position;
		    	
		    	for (int j = 0; j < count; j++)
		    	{
		    		chars[j] = (char)BufferHelper.readShort(buffer, charStart);
		    		charStart += 2;
		    	}
		    	
		    	position += count * 2;
		    	return chars;
		    case 103:
		    	return readBytes();
		    case 104:
		    	count = readInt();
		    	short[] shorts = new short[count];
		    	int shortStart = position;
		    	
		    	for (int k = 0; k < count; k++)
		    	{
		    		shorts[k] = BufferHelper.readShort(buffer, shortStart);
		    		shortStart += 2;
		    	}
		    	
		    	position += count * 2;
		    	return shorts;
		    case 105:
		    	// An array is a four-byte element count followed by the packed elements: two ints
		    	// take 1 + 4 + 8 = 13 bytes including the tag.
		    	count = readInt();
		    	int[] ints = new int[count];
		    	int intStart = position;
		    	
		    	for (int m = 0; m < count; m++)
		    	{
		    		ints[m] = BufferHelper.readInt(buffer, intStart);
		    		intStart += 4;
		    	}
		    	
		    	position += count * 4;
		    	return ints;
		    case 106:
		    	count = readInt();
		    	long[] longs = new long[count];
				int longStart = position;
				
				for (int k = 0; k < count; k++)
				{
					longs[k] = BufferHelper.readLong(buffer, longStart);
					longStart += 8;
				}
				
				position += count * 8;
				return longs;
		    case 107:
		    	count = readInt();
		    	float[] floats = new float[count];
		    	int floatStart = position;
		    	
		    	for (int n = 0; n < count; n++)
		    	{
		    		floats[n] = Float.intBitsToFloat(BufferHelper.readInt(buffer, floatStart));
		    		floatStart += 4;
		    	}
		    	
		    	position += count * 4;
		    	return floats;
		    case 108:
		    {
		    	count = readInt();
		    	double[] doubles = new double[count];
		    	int doubleStart = position;
		    	
		    	for (int n = 0; n < count; n++)
		    	{
		    		doubles[n] = Double.longBitsToDouble(BufferHelper.readLong(buffer, doubleStart)); // read as double bits
		    		doubleStart += 8;
		    	}
		    	
		    	position += count * 8;
		    	return doubles;
		    }
		    case 109:
		    	return readStringArray();
		    case 110:
		    	// Enum arrays were written as their names, so they come back as a String array.
		    	return readStringArray(); // read as string array
		    default:
		    	return null;
	    }
    }
    
    /** write value */
    public void write(Object value)
    {
        // A null value is written as the bare tag 11 with no payload.
        if (value == null)
        {
            writeByte((byte)11);
            return;
        }
        
    	// The runtime class picks the tag; a value of any type not matched below writes nothing at
    	// all.
    	Class<?> type = value.getClass();
		
		if (type.isArray())
		{
			// An array of any element type not matched below writes nothing, not even a tag.
			Class<?> elementType = type.getComponentType();
			
			// Boxed arrays are first copied into a primitive array by unboxed, so Boolean[] and
			// boolean[] share one encoding.
			if (elementType == boolean.class || elementType == Boolean.class)
			{
				writeByte((byte) 101);
				boolean[] array = (boolean[])unboxed(value, boolean.class);
				
				writeInt(array.length);
				
				advance(array.length);
				// advance has reserved the payload and left position past it, so filling starts at
				// position minus the payload size.
				int start = position - array.length; //- copy start

				for (int i = 0; i < array.length; i++)
				{
					buffer[start] = (byte)(array[i] ? 1 : 0);
					start++;
				}
			}
			else if (elementType == char.class || elementType == Character.class)
			{
				writeByte((byte)102);
				char[] array = (char[])unboxed(value, char.class);
				
				writeInt(array.length);
				
				advance(array.length * 2);
				int start = position - array.length * 2; //- copy start

				for (int i = 0; i < array.length; i++)
				{
					short bits = (short)array[i];
					buffer[start] = (byte)bits;
					buffer[start + 1] = (byte)(bits >> 8);
					start += 2;
				}
			}
			else if (elementType == byte.class || elementType == Byte.class)
			{
				writeByte((byte)103);
				byte[] array = (byte[])unboxed(value, byte.class);
        		// writeBytes adds its own count prefix, which matches readBytes on the read side.
        		writeBytes(array);
			}
			else if (elementType == short.class || elementType == Short.class)
			{
				writeByte((byte)104);
				short[] array = (short[])unboxed(value, short.class);
				
				writeInt(array.length);
				
				advance(array.length * 2);
				int start = position - array.length * 2; //- copy start

				for (int i = 0; i < array.length; i++)
				{
					short bits = array[i];
					buffer[start] = (byte)bits;
					buffer[start + 1] = (byte)(bits >> 8);
					start += 2;
				}
			}
			else if (elementType == int.class || elementType == Integer.class)
			{
				writeByte((byte)105);
				int[] array = (int[])unboxed(value, int.class);
				writeInt(array.length);
				
				advance(array.length * 4);
				int start = position - array.length * 4; //- copy start

				for (int i = 0; i < array.length; i++)
				{
					BufferHelper.writeInt(buffer, start, array[i]);
					start += 4;
				}
			}
			else if (elementType == long.class || elementType == Long.class)
			{
				writeByte((byte)106);
				long[] array = (long[])unboxed(value, long.class);
				writeInt(array.length);
				
				advance(array.length * 8);
				int start = position - array.length * 8; //- copy start

				for (int i = 0; i < array.length; i++)
				{
                    BufferHelper.writeLong(buffer, start, array[i]);
					start += 8;
				}
			}
			else if (elementType == float.class || elementType == Float.class)
			{
				writeByte((byte)107);
				float[] array = (float[])unboxed(value, float.class);
				writeInt(array.length);
				
				advance(array.length * 4);
				int start = position - array.length * 4; //- copy start

				for (int i = 0; i < array.length; i++)
				{
					BufferHelper.writeInt(buffer, start, Float.floatToRawIntBits(array[i]));
					start += 4;
				}
			}
			else if (elementType == double.class || elementType == Double.class)
			{
				writeByte((byte)108);
				double[] array = (double[])unboxed(value, double.class);
				writeInt(array.length);
				advance(array.length * 8);
				int start = position - array.length * 8; //- copy start

				for (int i = 0; i < array.length; i++)
				{
                    BufferHelper.writeLong(buffer, start, Double.doubleToRawLongBits(array[i]));
					start += 8;
				}
			}
			else if (elementType == String.class)
			{
				writeByte((byte)109);
				String[] array = (String[])value;
				writeInt(array.length);
				
				// Each string is its own count-prefixed byte run, read back by readStringArray.
				for (int i = 0; i < array.length; i++)
					writeString(array[i]);
			}
			else if (Enum.class.isAssignableFrom(elementType))
			{
				writeByte((byte)110);
				Enum[] array = (Enum[])value;
				writeInt(array.length);
				
				// Names are written here, unlike the ordinal written for a single enum value.
				for (int i = 0; i < array.length; i++)
					writeString(array[i].name()); // write enum array as its names, read back as a string array
			}
		}
		else if (type == Boolean.class)
		{
			writeByte((byte)1);
			
			// true is stored as 1 and false as 0.
			int val = ((boolean)value) ? 1 : 0;
			
			advance(1);
			buffer[position - 1] = (byte)val;
		}
        else if (type == Character.class)
        {
            writeByte((byte)2);
            char val = (char)value;
            short bits = (short)val;
            
            advance(2);
            int start = position - 2; //- copy start

			buffer[start] = (byte)bits;
			buffer[start + 1] = (byte)(bits >> 8);
		}
		else if (type == Byte.class)
		{
			writeByte((byte)3);
			// Tag and payload are both single bytes.
			writeByte((byte)value);
		}
		else if (type == Short.class)
		{
			writeByte((byte)4);
			
			short val = (short)value;
			advance(2);
			BufferHelper.writeShort(buffer, position - 2, val);
		}
		else if (type == Integer.class)
		{
			writeByte((byte)5);
			writeInt((int)value);
		}
		else if (type == Long.class)
		{
			writeByte((byte)6);
			
			long val = (long)value;
			
			advance(8);
			BufferHelper.writeLong(buffer, position - 8, val);
		}
		else if (type == Float.class)
		{
			writeByte((byte)7);
			
			float val = (float)value;
			
			advance(4);
			BufferHelper.writeInt(buffer, position - 4, Float.floatToRawIntBits(val));
		}
		else if (type == Double.class)
		{
			writeByte((byte)8);
			
			double val = ((Double)value).doubleValue();
			
			advance(8);
			BufferHelper.writeLong(buffer, position - 8, Double.doubleToRawLongBits(val));
		}
		else if (type == String.class)
		{
			writeByte((byte)9);
			writeString((String)value);
		}
		else if (type.isEnum())
		{
		    writeByte((byte)10);
		    // Only the ordinal is written, so reordering the enum's constants changes what earlier
		    // streams decode to.
		    writeInt(((Enum)value).ordinal()); // write enum as integer
		}
    }
    
    /** the array itself, or a boxed array copied into an array of the primitive type */
    private static Object unboxed(Object value, Class<?> primitiveType)
    {
        // Primitive arrays pass through unchanged; boxed arrays are copied element by element
        // through reflection, which unboxes each value.
        if (value.getClass().getComponentType() == primitiveType)
            return value;
        int count = java.lang.reflect.Array.getLength(value);
        Object array = java.lang.reflect.Array.newInstance(primitiveType, count);
        for (int i = 0; i < count; i++)
            java.lang.reflect.Array.set(array, i, java.lang.reflect.Array.get(value, i));
        return array;
    }
    
    /** read a byte of the stream */
    public byte readByte()
    {
        // There is no check against length: reading past the written data returns whatever bytes
        // the buffer holds, or throws at its end.
        position++;
        return buffer[position - 1];
    }
    
    /** read bytes */
    public byte[] readBytes()
    {
    	int count = readInt();
        byte[] array = new byte[count];
		
        // Copies count bytes starting right after the count prefix.
        System.arraycopy(buffer, position, array, 0, count);
		position += count;
		
		return array;
    }
    
    /** write bytes */
    public void writeBytes(byte[] array)
    {
    	int count = array.length;
		
		writeInt(count);
		advance(count);
		
		// advance has moved position past the reserved run, so the copy targets position minus
		// count.
		System.arraycopy(array, 0, buffer, position - count, count);
    }
    
    /** write a byte onto the stream */
    public void writeByte(byte value)
    {
        advance(1);
        buffer[position - 1] = value;
    }
    
    /** write int */
    public void writeInt(int value)
    {
        advance(4);
        BufferHelper.writeInt(buffer, position - 4, value);
    }
    
    /** write string */
    public void writeString(String value)
    {
    	// null is written like an empty string, so it reads back as a zero-length string, not
    	// null; getBytes here and new String in readString both use the platform default charset.
    	writeBytes((value == null ? "" : value).getBytes());
    }
    
    /** get buffer */
    public byte[] getBuffer()
    {
    	// The buffer may be longer than the written data; only the first getLength bytes were
    	// written.
    	return buffer;
    }
    
    /** get length */
    public int getLength()
    {
    	return length;
    }
    
    /** read int */
    public int readInt()
    {
        position += 4;
        // Four bytes, low byte first.
        return BufferHelper.readInt(buffer, position - 4);
    }
    
    /** read string */
    public String readString()
    {
        return new String(readBytes());
    }
    
    /** read string array */
    public String[] readStringArray()
    {
        int count = readInt();
		String[] array = new String[count];
		
		for (int i = 0; i < count; i++)
			array[i] = readString();
		
		return array;
    }
}
