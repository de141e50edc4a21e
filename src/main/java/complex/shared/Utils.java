/*
 * Static helpers for time, UTF-8 text, byte arrays and UUIDs. dayOfMonth and formatTime reuse one
 * shared Calendar and one shared SimpleDateFormat, both created with the default locale and time
 * zone and reset on every call.
 */
package complex.shared;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

public class Utils {

    /**
     * The pattern gives the day without a leading zero, the short month name in the default
     * locale, and 24-hour time.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM HH:mm");
    private static final Calendar calendar = Calendar.getInstance();
    public static int dayOfMonth() {
        long time = System.currentTimeMillis();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
    public static int dayOfMonth(long time) {
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    public static byte[] stringToBytes(String value) { return value.getBytes(UTF8); }
    /**
     * Maps null to null, while stringToBytes throws on null.
     */
    public static String bytesToString(byte[] value) { return value != null ? new String(value, UTF8) : null; }
    /**
     * Multiplies in long, so 3,000,000 seconds gives 3,000,000,000 ms without int overflow.
     */
    public static long secondsToMillis(int value) { return value * 1000L; }
    public static boolean arraysEqual(byte[] arrA, byte[] arrB) {
        // Null on either side compares unequal, even when both are null; lengths must match before
        // the byte loop runs.
        if (arrA == null || arrB == null || arrA.length != arrB.length) return false;
        for (int i = 0; i < arrA.length; i++)
            if (arrA[i] != arrB[i]) return false;
        return true;
    }
    public static int currentSeconds() {
        // Integer division drops the milliseconds; for example, 1,999 ms gives 1 second.
        return (int)(System.currentTimeMillis() / 1000);
    }
    public static String formatTime(long time) { return dateFormat.format(time); }

    public static UUID bytesToUuid(byte[] value) {
        // Reads the first 16 bytes as two big-endian longs, ByteBuffer's default order. Fewer than
        // 16 bytes throw BufferUnderflowException, and extra bytes are ignored.
        ByteBuffer bb = ByteBuffer.wrap(value);
        long high = bb.getLong();
        long low = bb.getLong();
        return new UUID(high, low);
    }
}
