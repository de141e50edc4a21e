package complex.controls.style;

import complex.drawing.Color;

/**
 * Switch button style: after the base image style's theme values, the background is grey by day
 * and white by night.
 */
public class SwitchButtonStyle extends DefaultImageStyle {

    @Override
    protected void applyDay() {
        super.applyDay();
        backgroundColor = Color.fromRgb(142, 142, 147);
    }

    @Override
    protected void applyNight() {
        super.applyNight();
        backgroundColor = Color.fromRgb(255, 255, 255);
    }

}
