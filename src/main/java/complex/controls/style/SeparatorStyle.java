package complex.controls.style;

import complex.drawing.Color;

/**
 * Separator style with one line colour per theme, blended in onInterpolate.
 */
public class SeparatorStyle extends DefaultStyle {

    public int lineColor;

    @Override
    protected void onInterpolate(IDefaultStyle start, IDefaultStyle end, float value) {
        // Both casts require start and end to be SeparatorStyle.
        SeparatorStyle s = (SeparatorStyle)start;
        SeparatorStyle e = (SeparatorStyle)end;
        lineColor = Color.blend(s.lineColor, e.lineColor, value);
    }

    @Override
    protected void applyDay() {
        lineColor = Color.fromArgb(200, 235, 235, 235);
    }

    @Override
    protected void applyNight() {
        lineColor = Color.fromArgb(200, 46, 57, 72);
    }

}
