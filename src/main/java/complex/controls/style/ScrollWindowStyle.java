package complex.controls.style;

import complex.drawing.Color;

/**
 * Scroll window style with bar, thumb and track colours set per theme and blended in
 * onInterpolate.
 */
public class ScrollWindowStyle extends DefaultStyle {

    public int barColor;
    public int thumbColor;
    public int trackColor;

    @Override
    protected void onInterpolate(IDefaultStyle start, IDefaultStyle end, float value) {
        ScrollWindowStyle s = (ScrollWindowStyle)start;
        ScrollWindowStyle e = (ScrollWindowStyle)end;
        // The inherited colour is set to 0 on every interpolation instead of being blended.
        color = 0;
        barColor = Color.blend(s.barColor, e.barColor, value);
        thumbColor = Color.blend(s.thumbColor, e.thumbColor, value);
        trackColor = Color.blend(s.trackColor, e.trackColor, value);
    }

    @Override
    protected void applyDay() {
        barColor = Color.fromArgb(153, 226, 238, 249);
        thumbColor = Color.fromArgb(127, 134, 169, 196);
        trackColor = Color.fromRgb(255, 255, 255);
    }

    @Override
    protected void applyNight() {
        barColor = Color.fromArgb(153, 48, 66, 89);
        thumbColor = Color.fromArgb(127, 111, 137, 158);
        // The track colour has the same value in both themes.
        trackColor = Color.fromRgb(255, 255, 255);
    }

}
