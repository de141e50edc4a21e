/*
 * Checks that a horizontal scroll view follows a finger dragged from the down event through to its
 * onTouchEvent moves.
 */
package complex.controls.views;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import complex.App;
import complex.controls.Component;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = App.class)
public class ScrollViewTest {

    @Test
    public void horizontalViewFollowsADragTowardItsEnd() {
        AnyView view = new AnyView();
        view.setVertical(false);
        Component[] items = new Component[3];
        for (int i = 0; i < items.length; i++) {
            view.add(items[i] = new Component());
            items[i].setSize(100, 40);
        }
        // The view is one and a half items wide, so the three items overflow it; a measured width
        // of 100 gives 150.
        int width = items[0].getMeasuredWidth() * 3 / 2;
        view.layout(0, 0, width, 100);

        // The finger moves 40 px to the left in two steps; once the view claims the drag, the
        // later moves come to its onTouchEvent.
        view.interceptTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width - 10, 50, 0));
        view.interceptTouch(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, width - 30, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, width - 50, 50, 0));

        // The whole 40 px of the drag shows, so the move that made the view claim the drag also
        // counts toward the scroll.
        assertEquals(-40, items[0].getLeft());
    }
}
