/*
 * Style adding one positive-amount colour to the default text style, with day and night values and
 * blending between them.
 */
package complex.contracts.controls.styles;

import complex.controls.style.DefaultTextStyle;
import complex.controls.style.IDefaultStyle;
import complex.drawing.Color;

public class GramLabelStyle extends DefaultTextStyle {


    public int gramColor;

    @Override
    protected void applyDay() {
        super.applyDay();
        gramColor = Color.fromRgb(95, 182, 65);
    }

    @Override
    public void interpolate(IDefaultStyle fromStyle, IDefaultStyle toStyle, float value) {
        super.interpolate(fromStyle, toStyle, value);
        GramLabelStyle from = (GramLabelStyle) fromStyle;
        GramLabelStyle to = (GramLabelStyle) toStyle;
        gramColor = Color.blend(from.gramColor, to.gramColor, value);
    }

    @Override
    protected void applyNight() {
        super.applyNight();
        gramColor = Color.fromRgb(61, 160, 90);
    }
}
