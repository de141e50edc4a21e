/*
 * Draws an indicator as filled bars, one per visible index, in a single colour.
 */
package complex.controls.chart;

import android.graphics.Paint;
import android.graphics.PointF;

import complex.drawing.Graphics;

public class BarDrawManager extends DrawManager {
    private final Paint fillPaint = new Paint();
    private final PointF point = new PointF();
    /**
     * Reused for each bar as left, top, right and bottom.
     */
    private final float[] barValues = new float[4];

    public BarDrawManager() {
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * One bar per value, a unit wide and centred on its time, from the value down to the bottom.
     */
    @Override
    public void draw(Graphics g, TimeAxis timeAxis, YAxis axis, Indicator indicator, int color) {
        // With a unitScale of 10, half is 5, so a value at x 100 gives a bar spanning 95 to 105.
        float half = timeAxis.unitScale / 2;
        fillPaint.setColor(color);
        for (int i = timeAxis.startIndex; i <= timeAxis.endIndex; i++) {
            // The value is cast to Double, so each entry from startIndex to endIndex must be one.
            point.set(timeAxis.toX(i), axis.toY((Double) indicator.values.get(i)));
            barValues[0] = point.x - half;
            barValues[1] = point.y;
            barValues[2] = point.x + half;
            // Every bar reaches down to the bottom of the time axis bounds, whatever its value.
            barValues[3] = timeAxis.bounds.getBottom();
            g.getCanvas().drawRect(barValues[0], barValues[1], barValues[2], barValues[3], fillPaint);
        }
    }
}
