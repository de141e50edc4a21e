/*
 * Renders SVG text through Svg.fromResource into a 40×20 bitmap and checks single pixels. SvgApp
 * supplies Resources in which raw resource -1 yields the static svg string that draw sets just
 * before loading. The tests cover CSS selectors, stroke width, default fill and nested group
 * transforms.
 */
package complex.drawing;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import complex.App;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = SvgTest.SvgApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgTest {

    /** The app, whose raw resource -1 is the text of the test's SVG. */
    public static class SvgApp extends App {
        static String svg;
        private Resources resources;

        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            // The wrapping Resources is built once, from the base resources' assets, metrics and
            // configuration, and then reused.
            if (resources == null)
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        // Only id -1 is served from the string; every other id goes to the normal
                        // lookup.
                        return id == -1 ? new ByteArrayInputStream(svg.getBytes()) : super.openRawResource(id);
                    }
                };
            return resources;
        }
    }

    private static Bitmap draw(String svg) {
        SvgApp.svg = svg;
        // The bitmap is the size of the test's viewBox, 40 by 20.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Svg.fromResource(-1).draw(new Canvas(bitmap), 0, 0, 1, 1, 0);
        return bitmap;
    }

    @Test
    public void cssClassesGiveEachPathItsFillAndStroke() {
        // The style text includes a bare "fill;" line and a ".c" rule left open up to </style>;
        // the two paths must still get the fills and strokes of their classes.
        Bitmap bitmap = draw("<svg viewBox=\"0 0 40 20\"><style type=\"text/css\">\n"
                + "path { fill: #00FF00; }\n"
                + ".a {\n  fill: #FF0000;\n  stroke: #0000FF;\n  fill;\n  stroke-width: 4;\n}\n"
                + ".b{fill:#00FF00}\n"
                + ".c { fill: #0000FF"
                + "</style><path class=\"a\" d=\"M4 4 H16 V16 H4 Z\"/><path class=\"b\" d=\"M24 4 H36 V16 H24 Z\"/>"
                + "</svg>");

        // (10,10) lies inside the class a square from 4 to 16, so .a's red beats the green of the
        // path selector.
        assertEquals(0xFFFF0000, bitmap.getPixel(10, 10));
        // (3,10) is 1 px left of the square's edge at x = 4, inside the 4-wide blue stroke, which
        // reaches 2 px to each side.
        assertEquals(0xFF0000FF, bitmap.getPixel(3, 10));
        assertEquals(0xFF00FF00, bitmap.getPixel(30, 10));
    }

    @Test
    public void nestedGroupsAddTheirTransformsAndPathsWithoutClassAreBlack() {
        Bitmap bitmap = draw("<svg viewBox=\"0 0 40 20\"><g transform=\"translate(20,0)\">"
                + "<g transform=\"scale(2)\"><path d=\"M0 0 H4 V4 H0 Z\"/></g>"
                + "<path d=\"M0 10 H4 V14 H0 Z\"/></g></svg>");

        // The 4×4 path scaled by 2 and moved 20 to the right covers x 20 to 28 and y 0 to 8, so
        // (27,7) is inside and black.
        assertEquals(0xFF000000, bitmap.getPixel(27, 7));
        assertEquals(0xFF000000, bitmap.getPixel(22, 12));
        // (2,12) is where the second path would sit without the outer translate, so it stays
        // transparent.
        assertEquals(0, bitmap.getPixel(2, 12));
    }
}
