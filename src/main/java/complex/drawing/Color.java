/*
 * Packs and mixes colors held as ARGB ints, with alpha in bits 24–31, red in 16–23, green in 8–15
 * and blue in 0–7. Channels are read by shifting and masking with 255. The builders fromRgb and
 * fromArgb put them back, and the blend and gradient helpers all finish through those two.
 */
package complex.drawing;

public class Color {

    public static final int WHITE = fromRgb(255, 255, 255);

    public static final int BLACK = fromRgb(0, 0, 0);

    public static final int GRAY = fromRgb(128, 128, 128);

    public static final int BLUE = fromRgb(0, 0, 255);


    /**
     * The mask drops the sign bits that the arithmetic shift copies in, so an opaque color gives
     * 255, not -1.
     */
    public static int getAlpha(int color) {
        return (color >> 24) & 255;
    }


    /**
     * Only the low 8 bits of alpha land in the top byte, and the RGB bits of color are kept.
     */
    public static int withAlpha(int color, int alpha) {
        return color & 0x00ffffff | alpha << 24;
    }


    /**
     * Mixes each channel linearly, with f as the share of color2 clamped to 0..1, and truncates
     * toward zero. Blending BLACK and WHITE at 0.5 gives red 127.5, stored as 127, with alpha 255.
     */
    public static int blend(int color1, int color2, float f) {

        float weight2 = Math.max(Math.min(f, 1), 0);

        float weight1 = 1 - weight2;

        int a = (int) (((color1 >> 24) & 255) * weight1 + ((color2 >> 24) & 255) * weight2);
        int r = (int) (((color1 >> 16) & 255) * weight1 + ((color2 >> 16) & 255) * weight2);
        int g = (int) (((color1 >> 8) & 255) * weight1 + ((color2 >> 8) & 255) * weight2);
        int b = (int) ((color1 & 255) * weight1 + (color2 & 255) * weight2);

        return fromArgb(a, r, g, b);
    }


    /**
     * Alpha is forced to 255, and the channels are not masked, so each must be 0..255 or it spills
     * into its neighbour.
     */
    public static int fromRgb(int r, int g, int b) {

        return 0xFF000000 | r << 16 | g << 8 | b;
    }


    public static int fromArgb(int a, int r, int g, int b) {
        return a << 24 | r << 16 | g << 8 | b;
    }


    /**
     * Shifts all channels up so the largest becomes 255 while the differences stay. For example,
     * (100,50,20) becomes (255,205,175). Ties go to the first largest channel, red before green
     * before blue. Alpha is dropped.
     */
    public static int gradientEnd(int color) {

        int r = (color >> 16) & 255;
        int g = (color >> 8) & 255;
        int b = color & 255;

        if (r >= g && r >= b) {

            g = 255 + g - r;
            b = 255 + b - r;
            r = 255;

        } else if (g >= r && g >= b) {

            r = 255 + r - g;
            b = 255 + b - g;
            g = 255;

        } else {

            r = 255 + r - b;
            g = 255 + g - b;
            b = 255;
        }

        // fromRgb makes the result fully opaque whatever alpha the input had.
        return fromRgb(r, g, b);
    }


    public static int clampAlpha(int color, int maxAlpha) {

        int alpha = (color >> 24) & 255;

        if (alpha >= maxAlpha)
            alpha = maxAlpha;

        return color & 0x00ffffff | (alpha << 24);
    }


    /**
     * Maps an alpha of 0..255 onto blend's 0..1 factor, and blend clamps values outside that
     * range.
     */
    public static int blendAlphaInt(int color1, int color2, int alpha) {
        return blend(color1, color2, alpha / 255f);
    }


    /**
     * Inverts blend channel by channel. For each of red, green, blue and alpha that differs
     * between color1 and color2, it computes (value − c1) / (c2 − c1) and keeps the largest,
     * skipping equal channels so nothing divides by zero. With reds of 100 and 200 and a value red
     * of 150 the result is 0.5. The result is never below 0, is not capped at 1, and is 0 when the
     * two colors match.
     */
    public static float gradientPosition(int color1, int color2, int value) {

        float ratio = 0;

        if (((color2 >> 16) & 255) != ((color1 >> 16) & 255)) {

            ratio = Math.max(0f, (((value >> 16) & 255) - ((color1 >> 16) & 255)) /
                    ((float) (((color2 >> 16) & 255) - ((color1 >> 16) & 255))));
        }

        if (((color2 >> 8) & 255) != ((color1 >> 8) & 255)) {

            ratio = Math.max(ratio, (((value >> 8) & 255) - ((color1 >> 8) & 255)) /
                    ((float) (((color2 >> 8) & 255) - ((color1 >> 8) & 255))));
        }

        if ((color2 & 255) != (color1 & 255)) {

            ratio = Math.max(ratio, ((value & 255) - (color1 & 255)) /
                    ((float) ((color2 & 255) - (color1 & 255))));
        }

        if (((color2 >> 24) & 255) != ((color1 >> 24) & 255)) {

            ratio = Math.max(ratio, (((value >> 24) & 255) - ((color1 >> 24) & 255)) /
                    ((float) (((color2 >> 24) & 255) - ((color1 >> 24) & 255))));
        }

        return ratio;
    }


    /**
     * Lowers all channels by the smallest one, so (100,50,20) becomes (80,30,0). Ties go to the
     * first smallest channel, red before green before blue. Alpha is dropped.
     */
    public static int gradientStart(int color) {

        int r = (color >> 16) & 255;
        int g = (color >> 8) & 255;
        int b = color & 255;

        if (r <= g && r <= b) {

            g = g - r;
            b = b - r;
            r = 0;

        } else if (g <= r && g <= b) {

            r = r - g;
            b = b - g;
            g = 0;

        } else {

            r = r - b;
            g = g - b;
            b = 0;
        }

        return fromRgb(r, g, b);
    }
}
