package complex.controls.style;

import complex.drawing.Color;
import complex.drawing.Font;

public class IndicatorButtonStyle extends DefaultTextStyle {

    /**
     * The font is assigned after the base reset, so it replaces the base default.
     */
    @Override
    protected void resetDefaults() {
        super.resetDefaults();
        font = Font.withSize(14);
    }

    @Override
    protected void applyDay() {
        // color is zeroed after the base applies its own, in both Day and Night.
        super.applyDay();
        color = 0;
        textColor = Color.fromRgb(255, 255, 255);
    }

    @Override
    protected void applyNight() {
        super.applyNight();
        color = 0;
        textColor = Color.fromRgb(255, 255, 255);
    }

}
