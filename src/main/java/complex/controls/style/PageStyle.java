package complex.controls.style;

import complex.drawing.Color;

/**
 * Gives pages a light grey background by day and a dark one by night through the inherited colour
 * field.
 */
public class PageStyle extends IDefaultStyle {

    @Override
    protected void applyDay() {
        color = Color.fromRgb(240, 240, 240);
    }

    @Override
    protected void applyNight() {
        color = Color.fromRgb(27, 36, 51);
    }

}
