/*
 * Sets the panel fill color: (240, 240, 240) by day and (27, 36, 51) at night.
 */
package complex.messenger.styles;

import complex.controls.style.IDefaultStyle;
import complex.drawing.Color;

/**
 * Contract panel background.
 */
public class ContractPanelStyle extends IDefaultStyle {
    @Override
    protected void applyDay() {
        this.color = Color.fromRgb(240, 240, 240);
    }

    @Override
    protected void applyNight() {
        this.color = Color.fromRgb(27, 36, 51);
    }
}
