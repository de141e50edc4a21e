/*
 * Opens a ListMenu for the DockStyle enum over the running MainActivity, and picks an item by
 * checking its button. It then confirms the callback got that value once and the menu has left the
 * root container. A second show with another value must check that value rather than the last
 * pick.
 */
package complex.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import complex.App;
import complex.Loop;
import complex.MainActivity;
import complex.controls.elements.ICheckedButton;
import complex.controls.views.ChessView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = App.class)
public class ListMenuTest {

    @Test
    public void menuOpensThroughMenuAnimatorAndClosesAfterAPick() {
        // setup creates the activity and its root container; the 100 ms loop lets start-up work
        // that was posted run.
        Robolectric.buildActivity(MainActivity.class).setup();
        Loop.run(100);
        ArrayList<Object> picked = new ArrayList<>();
        ListMenu menu = new ListMenu(14);

        // Left is the value shown as current; each pick is handed to picked::add.
        menu.show(DockStyle.class, DockStyle.Left, App.getRootContainer(), picked::add);

        assertTrue(Loop.until(() -> App.getRootContainer().containsControl(menu)));
        assertTrue(menu.getWidth() > 0 && menu.getHeight() > 0);

        // The user checks "Top": the menu runs its executor and closes.
        ChessView content = (ChessView) menu.Controls().get(0);
        for (int i = 0; i < content.Controls().count(); i++) {
            ICheckedButton item = (ICheckedButton) content.Controls().get(i);
            if (item.getTag() == DockStyle.Top)
                item.setChecked(true);
        }

        // Waiting for the effect to end as well keeps the second show from overlapping the closing
        // animation.
        assertTrue(Loop.until(() -> !App.getRootContainer().containsControl(menu) && !App.getEffectPage().isEffectActive()));
        assertEquals(1, picked.size());
        assertSame(DockStyle.Top, picked.get(0));

        // Shown again with another value, the menu checks that value, not the last pick.
        menu.show(DockStyle.class, DockStyle.Left, App.getRootContainer(), picked::add);
        // content still refers to the first show's ChessView, so this relies on the menu reusing
        // it.
        for (int i = 0; i < content.Controls().count(); i++) {
            ICheckedButton item = (ICheckedButton) content.Controls().get(i);
            assertEquals(String.valueOf(item.getTag()), item.getTag() == DockStyle.Left, item.isChecked());
        }
    }
}
