/*
 * Extends TextPaint with a family, size and style that apply() pushes into the paint, converting
 * the size to pixels through App.toPixels. Measuring calls reuse one Rect for getTextBounds.
 * getHeight caches the height of "i" until setTextSize clears it, and apply itself triggers that
 * clearing. The three settings round-trip through IData under the keys "name", "count" and "type".
 */
package complex.drawing;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import complex.App;
import complex.shared.IData;
import complex.shared.ISerializable;

public class Font extends TextPaint implements ISerializable {

    private Rect textBounds = new Rect();

    public static Font withSize(float size) {
        return new Font("Helvetica Neue\"", size * defaultScale, Typeface.NORMAL);
    }


    /**
     * Width is the widest line's bounds. Height is lineHeight per line plus 1.5 × lineHeight per
     * gap, so three lines of height 10 give 30 + 30 = 60. String.split drops trailing empty lines,
     * an empty line is measured as a space, and null text gives 0 × 0.
     */
    public void measure(Size out, String text) {

        if (text != null) {

            int w = 0;
            float h;
            float lineHeight;
            String[] lines = text.split("\n");
            for (String line : lines) {
                line = line.trim();
                if (line.equals("")) line = " ";
                textBounds.set(0, 0, 100, 100);
                getTextBounds(line, 0, line.length(), textBounds);
                w = Math.max(w, textBounds.width());
            }

            lineHeight = getHeight();
            h = lines.length * lineHeight + (lineHeight * 1.5f * (lines.length - 1));

            out.width = w;
            out.height = Math.round(h);

        } else {
            out.width = 0;
            out.height = 0;
        }
    }

    /**
     * Multiplies the size only in withSize, create and createBold; the constructor and getDefault
     * use the size as given.
     */
    private static float defaultScale = 1;

    private int cachedHeight;

    /**
     * Built once on the first call with size 10, then shared by every later caller.
     */
    public static Font getDefault() {

        if (defaultFont == null)
            defaultFont = new Font("Helvetica Neue\"", 10, Typeface.NORMAL);

        return defaultFont;
    }

    private static Font defaultFont;

    public Font(String name, float size, int typefaceStyle) {

        super(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);

        this.family = name;
        this.size = size;
        this.style = typefaceStyle;

        apply();
    }

    public static Font createBold(float size) {
        return new Font("Helvetica Neue\"", size * defaultScale, Typeface.BOLD);
    }

    public static Font create(float size, int typefaceStyle) {
        return new Font("Helvetica Neue\"", size * defaultScale, typefaceStyle);
    }

    private void apply() {

        setTextSize(App.toPixels(size));
        setSubpixelText(true);

        setTypeface(Typeface.create(family, style));
    }


    public static void setDefaultScale(float scale) {
        Font.defaultScale = scale;
    }


    private String family;

    private float size;

    private int style;


    /**
     * A cachedHeight of 0 means the height has not been measured yet.
     */
    public int getHeight() {

        if (cachedHeight == 0) {

            textBounds.set(0, 0, 100, 100);
            getTextBounds("i", 0, 1, textBounds);
            cachedHeight = textBounds.height();
        }

        return cachedHeight;
    }


    public int getTextWidth(String text) {

        int w = 0;

        if (text != null) {

            textBounds.set(0, 0, 100, 100);
            getTextBounds(text, 0, text.length(), textBounds);
            w = textBounds.width();
        }

        return w;
    }


    @Override
    public void loadClassData(IData data) {

        // The casts need a String, a Float and an Integer. A missing size or style key unboxes
        // null and throws NullPointerException.
        family = (String) data.get("name");
        size = (Float) data.get("count");
        style = (Integer) data.get("type");

        apply();
    }


    @Override
    public void saveClassData(IData data) {

        data.set("name", family);
        data.set("count", size);
        data.set("type", style);
    }


    @Override
    public void setTextSize(float textSize) {

        cachedHeight = 0;

        super.setTextSize(textSize);
    }
}
