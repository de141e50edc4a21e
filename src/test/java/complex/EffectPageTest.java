/*
 * Checks that PageAnimator opens a page onto the effect page, that dismissTop hides it again, and
 * that the same page can be opened a second time. Each step waits through Loop.until until the
 * effect page reports no running effect before its assertions.
 */
package complex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import complex.controls.Page;
import complex.controls.animation.PageAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = App.class)
public class EffectPageTest {

    @Test
    public void pageAnimatorPushesPageAndDismissTopTakesItAway() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Lets startup work on the main looper settle before the effect page is read.
        Loop.run(100);
        EffectPage effectPage = App.getEffectPage();
        Page page = new Page();
        page.setActionComponent(App.getRootContainer());

        PageAnimator.instance.open(page);

        assertTrue(Loop.until(() -> effectPage.getActivePage() == page && !effectPage.isEffectActive()));
        assertTrue(App.getRootContainer().containsControl(page));
        assertEquals(View.VISIBLE, page.getVisibility());

        effectPage.dismissTop();

        // Dismissal is checked by visibility alone: the page must end INVISIBLE with no effect
        // running.
        assertTrue(Loop.until(() -> page.getVisibility() == View.INVISIBLE && !effectPage.isEffectActive()));

        // The same page opened again after it was popped as the only one.
        PageAnimator.instance.open(page);
        assertTrue(Loop.until(() -> page.getVisibility() == View.VISIBLE && !effectPage.isEffectActive()));
    }
}
