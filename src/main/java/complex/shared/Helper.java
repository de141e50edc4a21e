/*
 * Static helpers for linear interpolation, counting significant decimal places, packed ARGB color
 * arithmetic and number formatting with space-grouped thousands and B or M suffixes.
 */
package complex.shared;

import android.graphics.Color;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Helper {

    public static float lerp(float min, float max, float pos)
    {
        return (1 - pos) * min + pos * max;
    }

    /**
     * Formats with 8 decimals and counts the digits after the point once trailing zeros are
     * dropped, so the result is 0 to 8; e.g. 2.5 becomes "2.50000000", seven zeros are skipped,
     * '5' counts 1 and the point stops the scan.
     */
    public static int decimalPlaces(double value){
        String val = (String.format("%.8f", value)).replace(',', '.');
        int offset = val.length() - 1;
        boolean p = false;
        int result = 0;
        while (offset >= 0 && !p)
        {
            char s = val.charAt(offset);
            switch (s)
            {
                case '.':
                    p = true;
                    break;
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    result += 1;
                    break;
                default:
                {
                    if (result != 0 || s != '0')
                    {
                        result += 1;
                    }
                    break;
                }
            }
            offset -= 1;
        }
        return result;
    }
    /**
     * Only the low 8 bits of alpha survive the shift into the top byte.
     */
    public static int withAlpha(int color, int alpha){
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /**
     * pos 0 gives startColor and 1 gives endColor; channels are truncated, e.g. red from 0 to 255
     * at 0.5 gives 127.
     */
    public static int blendColor(int endColor, int startColor, float pos){
        float endf = pos;
        float startf = 1 - pos;
        return Color.argb(
                (int)(Color.alpha(startColor) * startf + Color.alpha(endColor) * endf),
                (int)(Color.red(startColor) * startf + Color.red(endColor) * endf),
                (int)(Color.green(startColor) * startf + Color.green(endColor) * endf),
                (int)(Color.blue(startColor) * startf + Color.blue(endColor) * endf));
    }

    private static final Date dateZero = new Date();
    private static final long timeOffset = TimeZone.getDefault().getRawOffset();
    private static final Calendar valueDateFormat = Calendar.getInstance();

    /**
     * Zero digits truncates to int; the replace turns grouping commas into spaces, e.g. 1234567.8
     * with 2 digits gives "1 234 567.80" in a locale that groups with commas.
     */
    public static String formatGrouped(double value, int decimalDigits) {
        String format = decimalDigits == 0 ? String.format("%,d", (int)value) : String.format("%,." + decimalDigits + "f", value);
        return format.replace(',', ' ');
    }

    /**
     * Caps the alpha byte at upper, e.g. 0xFF112233 with 128 gives 0x80112233; the mask drops sign
     * extension from the shift.
     */
    public static int clampAlpha(int color, int upper)
    {
        int a = (color >> 24) & 0xFF;
        return (color & 0x00FFFFFF)  | ((a < upper ? a : upper) << 24) ;
    }

    public static int lerpInt(int min, int max, float pos)
    {
        return Math.round((1 - pos) * min + pos * max);
    }

    /**
     * With zero or fewer decimals, magnitudes from one billion or one million get two decimals and
     * a B or M suffix, e.g. 2500000 gives 2.50M; smaller ones are grouped whole numbers.
     */
    public static String formatCompact(double value, int decimals)
    {
        if (decimals > 0)
            return formatGrouped(value, decimals);
        else
        if (Math.abs(value) >= 1000000000)
        {
            double d = 1000000000;
            return String.format("%.2f", value / d) + "B";
        }
        else
        if (Math.abs(value) >= 1000000)
        {
            double d = 1000000;
            return String.format("%.2f", value / d) + "M";
        }
        else
        {
            return formatGrouped(value, decimals);
        }
    }
}
