package complex.controls.chart;

import android.graphics.Paint;
import android.graphics.PointF;

public class AreaDrawManager extends DrawManager {
    private final Paint fillPaint = new Paint();
    private final PointF point = new PointF();

    public AreaDrawManager() {
        // Filled rather than outlined. The style is set once for every later draw.
        fillPaint.setStyle(Paint.Style.FILL);
    }
}
