/*
 * Draws an indicator as a filled area: one closed path, built fresh on each call, runs along the
 * axis bottom, up through every visible value and back down.
 */
package complex.controls.chart;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import complex.drawing.Graphics;

public class AreaDrawManager extends DrawManager {
    private final Paint fillPaint = new Paint();
    private final PointF point = new PointF();

    public AreaDrawManager() {
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Fills the area between the line through the values and the bottom of the axis.
     */
    @Override
    public void draw(Graphics g, TimeAxis timeAxis, YAxis axis, Indicator indicator, int color) {
        Path path = new Path();
        float bottom = timeAxis.bounds.getBottom();
        // Starting on the bottom line gives the fill a flat base under the first visible index.
        path.moveTo(timeAxis.toX(timeAxis.startIndex), bottom);
        for (int i = timeAxis.startIndex; i <= timeAxis.endIndex; i++) {
            // Each value in the visible range is cast to Double, so it must be one.
            point.set(timeAxis.toX(i), axis.toY((Double) indicator.values.get(i)));
            path.lineTo(point.x, point.y);
        }
        // After the loop, point holds the last visible value, so this drops straight down under it
        // before closing.
        path.lineTo(point.x, bottom);
        path.close();
        fillPaint.setColor(color);
        g.getCanvas().drawPath(path, fillPaint);
    }
}
