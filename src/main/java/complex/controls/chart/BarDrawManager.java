package complex.controls.chart;

import android.graphics.Paint;
import android.graphics.PointF;

public class BarDrawManager extends DrawManager {
    private final Paint fillPaint = new Paint();
    private final PointF point = new PointF();
    private final float[] barValues = new float[4];

    public BarDrawManager() {
        // Bars are filled, not stroked. The style is set once here for every later draw.
        fillPaint.setStyle(Paint.Style.FILL);
    }
}
