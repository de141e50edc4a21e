/*
 * Adds fill, active, border and text colours to the default style and blends all four in
 * onInterpolate through Helper.blendColor instead of Color.blend.
 */
package complex.controls.style;

import complex.shared.Helper;

public class IndicatorInfoStyle extends DefaultStyle {

    public int fillColor;
    public int activeColor;
    public int borderColor;
    public int textColor;

    @Override
    protected void onInterpolate(IDefaultStyle start, IDefaultStyle end, float value) {
        // Both casts require start and end to be IndicatorInfoStyle; another style type throws
        // ClassCastException before any colour changes.
        IndicatorInfoStyle s = (IndicatorInfoStyle)start;
        IndicatorInfoStyle e = (IndicatorInfoStyle)end;
        fillColor = Helper.blendColor(e.fillColor, s.fillColor, value);
        activeColor = Helper.blendColor(e.activeColor, s.activeColor, value);
        borderColor = Helper.blendColor(e.borderColor, s.borderColor, value);
        textColor = Helper.blendColor(e.textColor, s.textColor, value);
    }

    @Override
    protected void applyDay() {
    }

    @Override
    protected void applyNight() {
    }

}
