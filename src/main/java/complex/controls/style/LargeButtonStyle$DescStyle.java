/*
 * Description text of a large button: a size-10 font on each reset and a grey text colour per
 * theme, on top of the base text style values.
 */
package complex.controls.style;

import complex.drawing.Color;
import complex.drawing.Font;

public class LargeButtonStyle$DescStyle extends DefaultTextStyle {

    /**
     * The owner argument is neither stored nor used.
     */
    public LargeButtonStyle$DescStyle(LargeButtonStyle style) {
    }

    @Override
    protected void resetDefaults() {
        super.resetDefaults();
        font = Font.withSize(10);
    }

    @Override
    protected void applyDay() {
        super.applyDay();
        textColor = Color.fromRgb(142, 142, 147);
    }

    @Override
    protected void applyNight() {
        super.applyNight();
        textColor = Color.fromRgb(121, 138, 163);
    }

}
