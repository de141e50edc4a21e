/*
 * Saves a Label to a file through Formatter and loads it back; once given a style and re-measured,
 * it must rebuild its icon and text children. Also checks that NumWaitComponent reports the last
 * count set once the main looper's pending work has run.
 */
package complex.controls.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import complex.App;
import complex.R;
import complex.controls.style.LabelStyle;
import complex.controls.style.StyleData;
import complex.shared.Formatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = App.class)
public class ElementsTest {

    @Test
    public void labelSavedToFileLoadsBackWithItsIconAndText() {
        Formatter out = new Formatter();
        out.set("label", new Label("title", R.drawable.sh_back));
        out.saveFile("label.ser");

        Formatter in = new Formatter();
        assertTrue(in.loadFile("label.ser"));
        Label label = (Label) in.get("label");
        // The style is set on the loaded label, and measured is reset so the children are built
        // again.
        label.setStyle(StyleData.get(LabelStyle.class));
        label.setMeasured(false);

        // Two children, with the text at index 1 after the icon.
        assertEquals(2, label.Controls().count());
        assertEquals("title", ((TextComponent) label.Controls().get(1)).getText());
    }

    @Test
    public void waitIndicatorKeepsTheLastCountSet() {
        NumWaitComponent wait = new NumWaitComponent();
        wait.setCount(5);
        wait.setCount(0);
        // Runs everything posted to the main looper, so any late update from setCount(5) happens
        // before the read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, wait.getCount());
    }
}
