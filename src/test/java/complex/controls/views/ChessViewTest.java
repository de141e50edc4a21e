/*
 * Checks ChessView's grid. A vertical view with two columns places cells in rows, leaves rows
 * outside its height unlaid, and scrolls by whole rows with animateTo, hiding rows that leave the
 * top. A horizontal view measures its horizontal padding.
 */
package complex.controls.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import complex.App;
import complex.Loop;
import complex.controls.Component;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = App.class)
public class ChessViewTest {

    @Test
    public void laysOutRowsAndScrollsThem() {
        ChessView view = new ChessView();
        view.setVertical(true);
        view.setColumnsCount(2);
        view.setRowHeight(50);
        Component[] cells = new Component[10];
        for (int i = 0; i < cells.length; i++)
            view.add(cells[i] = new Component());
        view.layout(0, 0, 200, 120);

        int top = cells[0].getTop();
        // With two columns, cell 2 starts the second row, so this is the distance from one row to
        // the next.
        int rowStep = cells[2].getTop() - top;
        assertEquals(cells[0].getTop(), cells[1].getTop());
        assertTrue(cells[1].getLeft() > cells[0].getLeft());
        assertEquals(cells[0].getLeft(), cells[2].getLeft());
        assertTrue(rowStep >= cells[0].getHeight() && cells[0].getHeight() > 0);
        assertEquals(View.VISIBLE, cells[0].getVisibility());
        // The fifth row lies below the view and is not laid out.
        assertEquals(0, cells[8].getHeight());

        // The scroll is minus two row steps, so rows 0 and 1 are meant to leave the view.
        view.animateTo(100, 0, -2 * rowStep);
        assertTrue(view.isScrolling());

        // Loop.until runs the app loop until the scroll ends, or fails the assertion.
        assertTrue(Loop.until(() -> !view.isScrolling()));
        // Two rows have scrolled off: the fifth cell now sits where the first was.
        assertEquals(top, cells[4].getTop());
        // A point 1 px inside cell 4 must hit that cell at its new place.
        assertEquals(view.findChildAt(cells[4].getLeft() + 1, cells[4].getTop() + 1), cells[4]);
        assertEquals(View.INVISIBLE, cells[0].getVisibility());
    }

    @Test
    public void horizontalGridMeasuresItsHorizontalPadding() {
        ChessView view = new ChessView();
        view.setVertical(false);
        view.setPadding(10, 0, 10, 0);
        view.add(new Component());
        // Zero measure specs leave only the padding: 10 on each side, converted by App.toPixels,
        // gives twice App.toPixels(10).
        view.onMeasure(0, 0);
        assertEquals(2 * App.toPixels(10), view.getMeasuredWidth());
    }
}
