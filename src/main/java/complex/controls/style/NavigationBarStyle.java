/*
 * Navigation bar style: the reset sets only a size-24 bold font, and each theme assigns the bar's
 * background and text colours directly.
 */
package complex.controls.style;

import complex.drawing.Color;
import complex.drawing.Font;

public class NavigationBarStyle extends DefaultTextStyle {

    /**
     * Only the font is reset here; super.resetDefaults is not called.
     */
    @Override
    protected void resetDefaults() {
        font = Font.createBold(24);
    }

    @Override
    protected void applyDay() {
        color = Color.fromRgb(255, 255, 255);
        textColor = Color.fromRgb(21, 32, 47);
    }

    @Override
    protected void applyNight() {
        color = Color.fromRgb(36, 47, 62);
        textColor = Color.fromRgb(230, 232, 240);
    }

}
