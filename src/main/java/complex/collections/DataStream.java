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
        int newPosition = (position + value);
        
        if (newPosition >= 0)
        {
            position = newPosition;
            
            if (newPosition > length && newPosition != length && newPosition >= 0)
            {
                if (newPosition > capacity)
                {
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
    	this(new byte[100]);
    }
    
    /** constructor */
    public DataStream(byte[] buffer)
    {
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
    	byte flag = readByte();
    	int num;
		
        switch (flag) // see format of method 'write()'
        {
		    case 1:
		    	position++;
		    	return buffer[position - 1] == 1;
		    case 2:
		    	position += 2;
		    	return (char)BufferHelper.readShort(buffer, position - 2);
		    case 3:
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
		    	return readInt(); // read integer as enum
		    case 101:
		    	num = readInt();
		    	boolean[] array1 = new boolean[num];
		    	int num2 = position;
		    	
		    	for (int i = 0; i < num; i++)
		    	{
		    		array1[i] = buffer[num2] == 1 ? true : false;
		    		num2++;
		    	}
		    	
		    	position += num;
		    	return array1;
		    case 102:
		    	num = readInt();
		    	char[] array2 = new char[num];
		    	int num3 = position;
		    	
		    	for (int j = 0; j < num; j++)
		    	{
		    		array2[j] = (char)BufferHelper.readShort(buffer, num3);
		    		num3 += 2;
		    	}
		    	
		    	position += num * 2;
		    	return array2;
		    case 103:
		    	return readBytes();
		    case 104:
		    	num = readInt();
		    	short[] array3 = new short[num];
		    	int num4 = position;
		    	
		    	for (int k = 0; k < num; k++)
		    	{
		    		array3[k] = BufferHelper.readShort(buffer, num4);
		    		num4 += 2;
		    	}
		    	
		    	position += num * 2;
		    	return array3;
		    case 105:
		    	num = readInt();
		    	int[] array4 = new int[num];
		    	int num5 = position;
		    	
		    	for (int m = 0; m < num; m++)
		    	{
		    		array4[m] = BufferHelper.readInt(buffer, num5);
		    		num5 += 4;
		    	}
		    	
		    	position += num * 4;
		    	return array4;
		    case 106:
		    	num = readInt();
		    	long[] array5 = new long[num];
				int num6 = position;
				
				for (int k = 0; k < num; k++)
				{
					array5[k] = BufferHelper.readLong(buffer, num6);
					num6 += 8;
				}
				
				position += num * 8;
				return array5;
		    case 107:
		    	num = readInt();
		    	float[] array6 = new float[num];
		    	int num7 = position;
		    	
		    	for (int n = 0; n < num; n++)
		    	{
		    		array6[n] = Float.intBitsToFloat(BufferHelper.readInt(buffer, num7));
		    		num7 += 4;
		    	}
		    	
		    	position += num * 4;
		    	return array6;
		    case 108:
		    {
		    	num = readInt();
		    	double[] array7 = new double[num];
		    	int double_num8 = position;
		    	
		    	for (int n = 0; n < num; n++)
		    	{
		    		array7[n] = Double.longBitsToDouble(BufferHelper.readLong(buffer, double_num8)); // read as double bits
		    		double_num8 += 8;
		    	}
		    	
		    	position += num * 8;
		    	return array7;
		    }
		    case 109:
		    	return readStringArray();
		    case 110:
		    	return readStringArray(); // read as string array
		    default:
		    	return null;
	    }
    }
    
    /** write value */
    public void write(Object value)
    {
        if (value == null)
        {
            writeByte((byte)11);
            return;
        }
        
    	Class<?> type = value.getClass();
		
		if (type.isArray())
		{
			Class<?> elementType = type.getComponentType();
			
			if (elementType == boolean.class || elementType == Boolean.class)
			{
				writeByte((byte) 101);
				boolean[] array = (boolean[])unboxed(value, boolean.class);
				
				writeInt(array.length);
				
				advance(array.length);
				int num2 = position - array.length; //- copy start

				for (int i = 0; i < array.length; i++)
				{
					buffer[num2] = (byte)(array[i] ? 1 : 0);
					num2++;
				}
			}
			else if (elementType == char.class || elementType == Character.class)
			{
				writeByte((byte)102);
				char[] array = (char[])unboxed(value, char.class);
				
				writeInt(array.length);
				
				advance(array.length * 2);
				int num2 = position - array.length * 2; //- copy start

				for (int i = 0; i < array.length; i++)
				{
					short num = (short)array[i];
					buffer[num2] = (byte)num;
					buffer[num2 + 1] = (byte)(num >> 8);
					num2 += 2;
				}
			}
			else if (elementType == byte.class || elementType == Byte.class)
			{
				writeByte((byte)103);
				byte[] array = (byte[])unboxed(value, byte.class);
        		writeBytes(array);
			}
			else if (elementType == short.class || elementType == Short.class)
			{
				writeByte((byte)104);
				short[] array = (short[])unboxed(value, short.class);
				
				writeInt(array.length);
				
				advance(array.length * 2);
				int num2 = position - array.length * 2; //- copy start

				for (int i = 0; i < array.length; i++)
				{
					short num = array[i];
					buffer[num2] = (byte)num;
					buffer[num2 + 1] = (byte)(num >> 8);
					num2 += 2;
				}
			}
			else if (elementType == int.class || elementType == Integer.class)
			{
				writeByte((byte)105);
				int[] array = (int[])unboxed(value, int.class);
				writeInt(array.length);
				
				advance(array.length * 4);
				int num2 = position - array.length * 4; //- copy start

				for (int i = 0; i < array.length; i++)
				{
					BufferHelper.writeInt(buffer, num2, array[i]);
					num2 += 4;
				}
			}
			else if (elementType == long.class || elementType == Long.class)
			{
				writeByte((byte)106);
				long[] array = (long[])unboxed(value, long.class);
				writeInt(array.length);
				
				advance(array.length * 8);
				int num2 = position - array.length * 8; //- copy start

				for (int i = 0; i < array.length; i++)
				{
                    BufferHelper.writeLong(buffer, num2, array[i]);
					num2 += 8;
				}
			}
			else if (elementType == float.class || elementType == Float.class)
			{
				writeByte((byte)107);
				float[] array = (float[])unboxed(value, float.class);
				writeInt(array.length);
				
				advance(array.length * 4);
				int num2 = position - array.length * 4; //- copy start

				for (int i = 0; i < array.length; i++)
				{
					BufferHelper.writeInt(buffer, num2, Float.floatToRawIntBits(array[i]));
					num2 += 4;
				}
			}
			else if (elementType == double.class || elementType == Double.class)
			{
				writeByte((byte)108);
				double[] array = (double[])unboxed(value, double.class);
				writeInt(array.length);
				advance(array.length * 8);
				int num2 = position - array.length * 8; //- copy start

				for (int i = 0; i < array.length; i++)
				{
                    BufferHelper.writeLong(buffer, num2, Double.doubleToRawLongBits(array[i]));
					num2 += 8;
				}
			}
			else if (elementType == String.class)
			{
				writeByte((byte)109);
				String[] array = (String[])value;
				writeInt(array.length);
				
				for (int i = 0; i < array.length; i++)
					writeString(array[i]);
			}
			else if (Enum.class.isAssignableFrom(elementType))
			{
				writeByte((byte)110);
				Enum[] array = (Enum[])value;
				writeInt(array.length);
				
				for (int i = 0; i < array.length; i++)
					writeString(array[i].name()); // write enum array as its names, read back as a string array
			}
		}
		else if (type == Boolean.class)
		{
			writeByte((byte)1);
			
			int val = ((boolean)value) ? 1 : 0;
			
			advance(1);
			buffer[position - 1] = (byte)val;
		}
        else if (type == Character.class)
        {
            writeByte((byte)2);
            char val = (char)value;
            short val1 = (short)val;
            
            advance(2);
            int num2 = position - 2; //- copy start

			buffer[num2] = (byte)val1;
			buffer[num2 + 1] = (byte)(val1 >> 8);
		}
		else if (type == Byte.class)
		{
			writeByte((byte)3);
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
		    writeInt(((Enum)value).ordinal()); // write enum as integer
		}
    }
    
    /** the array itself, or a boxed array copied into an array of the primitive type */
    private static Object unboxed(Object value, Class<?> primitiveType)
    {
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
        position++;
        return buffer[position - 1];
    }
    
    /** read bytes */
    public byte[] readBytes()
    {
    	int count = readInt();
        byte[] array = new byte[count];
		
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
    	writeBytes((value == null ? "" : value).getBytes());
    }
    
    /** get buffer */
    public byte[] getBuffer()
    {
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
