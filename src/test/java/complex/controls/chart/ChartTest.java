/*
 * Tests the chart built by ChartExample in the running app, with a new AppRun and chart page
 * before each test. Views are drawn into bitmaps, and colours are checked near points given by the
 * chart's own mapping (toX, toY). Single touch events are sent, each followed by 400 ms of the
 * loop, and the state is read from the fields of the axis, tooltip, scroll window and caption.
 */
package complex.controls.chart;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import complex.messenger.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The chart's jobs, through the running app: a series drawn, the tooltip on touch, the scroll window. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest {
    /**
     * Both fields are set again by start before each test, so no state carries over between tests.
     */
    AppRun run;
    Chart chart;

    @Before
    public void start() {
        run = new AppRun();
        chart = ChartExample.show();
    }

    /** The view drawn into a bitmap, as it shows on screen. */
    static Bitmap draw(View view) {
        // The bitmap has the view's size, so probe coordinates are relative to the view.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether a pixel of the colour lies within 3 px of x, y. */
    static boolean near(Bitmap bitmap, float x, float y, int color) {
        // Checks a 7 by 7 square around the rounded point to allow for line width and rounding.
        // There is no bounds check, so the point must lie at least 3 px inside the bitmap.
        for (int i = -3; i <= 3; i++)
            for (int j = -3; j <= 3; j++)
                if (bitmap.getPixel(Math.round(x) + i, Math.round(y) + j) == color) return true;
        return false;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Gives animations started by the event time to run before the caller reads state.
        complex.Loop.run(400);
    }

    @Test
    public void seriesIsDrawnWhereItsValuesAre() {
        TimeAxis axis = chart.chartPanel.timeAxis;
        YAxis y = (YAxis) axis.axes.get(0);
        Indicator line = (Indicator) axis.data.getIndicators().get(2);
        Bitmap bitmap = draw(chart.chartPanel.getView());
        // A start index of 0 means the chart opens at the first day.
        assertEquals(0, axis.startIndex);
        // Every fourth index from 1 up to endIndex, exclusive, where the line's value is 60+i.
        for (int i = 1; i < axis.endIndex; i += 4)
            assertTrue("line at " + i, near(bitmap, axis.toX(i), y.toY((Double) line.values.get(i)), ChartExample.LINE));
        // the bars stand at the bottom, the area above them
        float bottom = axis.bounds.getBottom() - 3;
        assertTrue(near(bitmap, axis.toX(1), bottom, ChartExample.BARS));
        // At index 1 the bar reaches 20+1*5=25 and the area reaches about 100+40*sin(0.2)≈108, so
        // 45 lies above the bar and under the area.
        assertTrue(near(bitmap, axis.toX(1), y.toY(45), ChartExample.AREA));
    }

    @Test
    public void touchShowsTheTooltipWithThePointsValue() {
        TimeAxis axis = chart.chartPanel.timeAxis;
        Chart.ChartPanel.Tooltip tooltip = chart.chartPanel.tooltip;
        // One pixel right of point 5 and 100 px below the panel's top, which is expected to select
        // index 5.
        touch(chart.getView(), MotionEvent.ACTION_DOWN, axis.toX(5) + 1, chart.chartPanel.getTop() + 100);
        assertEquals(5, axis.selectedIndex);
        assertEquals(255, tooltip.alpha);
        // currentTime is series entry 5: 1700000000000 + 5*86400000.
        assertEquals(axis.data.getSeries().get(5), tooltip.currentTime);
        // the value "Left  65" is written in the line's colour inside the box
        Bitmap bitmap = draw(tooltip.getView());
        boolean text = false;
        // Only the tooltip box is scanned; the line's colour there is the text "Left  65", since
        // 60+5=65.
        for (int x = tooltip.currentBounds.posX; x < tooltip.currentBounds.getRight(); x++)
            for (int y = tooltip.currentBounds.posY; y < tooltip.currentBounds.getBottom(); y++)
                text |= bitmap.getPixel(x, y) == ChartExample.LINE;
        assertTrue(text);
        // lifting the finger fades it out
        touch(chart.getView(), MotionEvent.ACTION_UP, axis.toX(5) + 1, chart.chartPanel.getTop() + 100);
        assertTrue(complex.Loop.until(() -> tooltip.alpha == 0));
    }

    @Test
    public void scrollWindowMovesTheVisibleRange() {
        TimeAxis axis = chart.chartPanel.timeAxis;
        Chart$NavigationPanel.ScrollWindow window = chart.navigationPanel.scrollWindow;
        // The window's position plus its rectangle's centre gives the drag's starting point in the
        // chart view.
        float x = window.getLeft() + window.windowRect.centerX(), y = window.getTop() + window.windowRect.centerY();
        touch(chart.getView(), MotionEvent.ACTION_DOWN, x, y);
        touch(chart.getView(), MotionEvent.ACTION_MOVE, x + 100, y);
        touch(chart.getView(), MotionEvent.ACTION_UP, x + 100, y);
        // A 100 px drag in the navigation window moves the axis by 100/scale, within 1.
        assertEquals(100 / window.scale, axis.getPosition(), 1);
        // startIndex must follow the new position: it is the index at the axis's left edge.
        assertEquals(axis.toIndex(axis.bounds.posX), axis.startIndex);
        assertTrue(axis.startIndex > 10);
        // A left edge of 100 after a 100 px drag means the window began at 0.
        assertEquals(100, window.windowRect.left, 1);
        assertNotNull(chart.caption.timeLabel.currentText);
        // the caption shows the range: its label holds more than the background
        Chart.Caption.TimeLabel label = chart.caption.timeLabel;
        Bitmap bitmap = draw(chart.caption.getView());
        boolean shown = false;
        for (int i = label.getLeft(); i < label.getRight(); i++)
            for (int j = label.getTop(); j < label.getBottom(); j++)
                shown |= bitmap.getPixel(i, j) != bitmap.getPixel(0, 0);
        assertTrue(shown);
    }
}
