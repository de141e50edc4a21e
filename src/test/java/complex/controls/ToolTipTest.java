/*
 * Spots the tooltip by counting pixels of one exact colour in frames of the running app. The count
 * must rise once it is shown and return to the starting count once it has hidden itself.
 */
package complex.controls;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import complex.App;
import complex.Loop;
import complex.MainActivity;
import complex.drawing.ContentAlignment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolTipTest {

    @Test
    public void toolTipShowsItsTextThenHidesItself() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The app's style switch at start animates for 500 ms; the screen is read once it is still.
        Loop.run(800);
        // Forcing the alpha to 255 lets the colour match opaque pixels in the drawn bitmap
        // exactly.
        int textColor = ToolTip.instance.toolTipStyle.fillColor | 0xff000000;
        // The baseline counts pixels of that colour already on screen, so only the tooltip's own
        // pixels are measured.
        int before = count(Loop.draw(), textColor);

        ToolTip.instance.show(App.getRootContainer(), ContentAlignment.Center, "Hello", null, -1);

        // More than 20 pixels above the baseline is required, so a few stray matches cannot pass.
        assertTrue(Loop.until(() -> count(Loop.draw(), textColor) > before + 20));
        // After the display delay it fades out by itself.
        assertTrue(Loop.until(() -> count(Loop.draw(), textColor) == before));
    }

    /**
     * Only exact ARGB matches count; blended edge pixels are ignored.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) == color)
                    n++;
        return n;
    }
}
