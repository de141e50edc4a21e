package complex.controls.style;

import complex.drawing.Color;

/**
 * Adds an icon colour to the default style, assigned per theme by applyDay and applyNight and
 * blended in onInterpolate.
 */
public class ExpandButtonStyle extends DefaultStyle {

    public int iconColor;

    @Override
    protected void onInterpolate(IDefaultStyle start, IDefaultStyle end, float value) {
        // Both casts require start and end to be ExpandButtonStyle; any other style type throws
        // ClassCastException.
        ExpandButtonStyle s = (ExpandButtonStyle)start;
        ExpandButtonStyle e = (ExpandButtonStyle)end;
        iconColor = Color.blend(s.iconColor, e.iconColor, value);
    }

    @Override
    protected void applyDay() {
        iconColor = Color.fromRgb(140, 161, 178);
    }

    @Override
    protected void applyNight() {
        iconColor = Color.fromRgb(152, 164, 180);
    }

}
