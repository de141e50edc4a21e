/*
 * Saves two CListViews to one file through Formatter and loads them with a new Formatter. The dock
 * set to Left must survive, and the untouched list must load with None.
 */
package complex.controls;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import complex.App;
import complex.shared.Formatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = App.class)
public class SaveLoadTest {

    @Test
    public void listViewsSavedToFileLoadBackWithTheirDock() {
        CListView docked = new CListView();
        docked.setDock(DockStyle.Left);
        Formatter out = new Formatter();
        out.set("docked", docked);
        out.set("plain", new CListView());
        // Both lists go under their own keys in lists.ser; the loading Formatter reads them back
        // by the same keys.
        out.saveFile("lists.ser");

        Formatter in = new Formatter();
        assertTrue(in.loadFile("lists.ser"));
        assertSame(DockStyle.Left, ((CListView) in.get("docked")).getDock());
        assertSame(DockStyle.None, ((CListView) in.get("plain")).getDock());
    }
}
