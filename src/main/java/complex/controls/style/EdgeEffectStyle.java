/*
 * Holds one colour per theme for the edge glow, set by applyDay or applyNight and blended by the
 * inherited interpolate.
 */
package complex.controls.style;

import complex.drawing.Color;

public class EdgeEffectStyle extends IDefaultStyle {

    @Override
    protected void applyDay() {
        color = Color.fromRgb(205, 221, 233);
    }

    @Override
    protected void applyNight() {
        color = Color.fromRgb(83, 106, 126);
    }

}
