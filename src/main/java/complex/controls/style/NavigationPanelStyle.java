package complex.controls.style;

import complex.drawing.Color;

/**
 * Gives the navigation panel a white background by day and a dark one by night through the
 * inherited colour field.
 */
public class NavigationPanelStyle extends IDefaultStyle {

    @Override
    protected void applyDay() {
        color = Color.fromRgb(255, 255, 255);
    }

    @Override
    protected void applyNight() {
        color = Color.fromRgb(36, 47, 62);
    }

}
