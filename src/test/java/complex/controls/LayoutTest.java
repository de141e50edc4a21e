/*
 * Lays out plain Components built by sized to check three things. Container's docking puts edge
 * children flush with its bounds despite spacing. ListLayoutContainer wraps rows below the tallest
 * child of a row. The flow's native view measures to the available width and to its content's
 * height.
 */
package complex.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import complex.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = App.class)
public class LayoutTest {

    /**
     * The component is added to the parent before its size is set, and its dock is set before
     * both.
     */
    static Component sized(Container parent, DockStyle dock, float width, float height) {
        Component c = new Component();
        c.setDock(dock);
        parent.add(c);
        c.setSize(width, height);
        return c;
    }

    @Test
    public void rightAndBottomChildrenSitOnTheEdgeWithSpacingInside() {
        Container container = new Container();
        container.setSpacing(10, 10);
        Component right = sized(container, DockStyle.Right, 50, 20);
        Component bottom = sized(container, DockStyle.Bottom, 20, 30);
        // In a 200 by 100 container, the right child ends at 200 and the bottom child ends at 100,
        // so the spacing of 10 is not taken from the outer edges.
        container.layout(0, 0, 200, 100);

        assertEquals(200, right.getRight());
        assertEquals(100, bottom.getBottom());
    }

    @Test
    public void flowRowStartingWithATallChildKeepsItsHeight() {
        ListLayoutContainer flow = new ListLayoutContainer();
        sized(flow, DockStyle.None, 60, 20);
        Component tall = sized(flow, DockStyle.None, 60, 60);
        sized(flow, DockStyle.None, 30, 20);
        Component next = sized(flow, DockStyle.None, 30, 20);
        // Rows trace as follows: 60+60 exceeds 100, so the tall child starts row two; 60+30 fits
        // beside it; adding another 30 exceeds 100, so the last child wraps.
        flow.layout(0, 0, App.toPixels(100), App.toPixels(300));

        // The tall child opens the second row and the last child wraps to a third one below it.
        assertTrue(next.getTop() + " < " + tall.getBottom(), next.getTop() >= tall.getBottom());
    }

    @Test
    public void nativeViewMeasuresTheContainerWithinAnAtMostSpec() {
        ListLayoutContainer flow = new ListLayoutContainer();
        // The view is created before any child is added, so measuring has to read the container's
        // children at measure time.
        View view = flow.createView();
        sized(flow, DockStyle.None, 50, 20);

        // Both specs are AT_MOST: 300 px wide and 500 px high.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));

        // The width takes all 300 px on offer, while the height shrinks to the single child's 20,
        // converted by App.toPixels.
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(App.toPixels(20), view.getMeasuredHeight());
    }
}
