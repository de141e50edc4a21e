/*
 * Draws ImageComponent straight onto bitmaps larger than its bounds. The checks are that the SVG
 * resource parses, that nothing lands outside the component's square, and that pixels are drawn in
 * it. One test sizes the component before setting its image, to check that scaling is applied then
 * too.
 */
package complex.controls.elements;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import complex.App;
import complex.R;
import complex.controls.style.DefaultImageStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageComponentTest {

    @Test
    public void svgRawResourceIsParsedAndDrawnAtTheComponentSize() {
        ImageComponent image = new ImageComponent(R.drawable.sh_back);
        int size = 48;
        image.layout(0, 0, size, size);
        // The bitmap is twice the component's size, so any drawing beyond its bounds would show.
        Bitmap bitmap = Bitmap.createBitmap(size * 2, size * 2, Bitmap.Config.ARGB_8888);

        image.onDraw(new Canvas(bitmap));

        assertTrue(image.getSvg().getWidth() > 0 && image.getSvg().getHeight() > 0);
        // The style's background colour, forced opaque, is the colour counted as solid image
        // pixels.
        int color = ((DefaultImageStyle) image.getStyle()).backgroundColor | 0xff000000;
        int inside = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                // A value of 0 is fully transparent, meaning nothing was drawn there.
                if (pixel == 0)
                    continue;
                // Nothing is drawn outside the component's own square.
                assertTrue(x < size && y < size);
                if (pixel == color)
                    inside++;
            }
        // More than 48 solid pixels, that is, more than one full row of the square.
        assertTrue("solid image pixels: " + inside, inside > size);
    }

    @Test
    public void imageSetAfterSizingIsScaledIntoTheComponent() {
        ImageComponent image = new ImageComponent();
        int size = 12;
        // The component is sized before the image is set, so scaling must happen when setImage is
        // called.
        image.layout(0, 0, size, size);
        image.setImage(R.drawable.sh_back);
        // The 48 px bitmap is four times the 12 px square, so an image drawn unscaled would spill
        // past it.
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);

        image.onDraw(new Canvas(bitmap));

        int drawn = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) != 0) {
                    assertTrue(x + "," + y, x < size && y < size);
                    drawn++;
                }
        assertTrue(drawn > 0);
    }
}
