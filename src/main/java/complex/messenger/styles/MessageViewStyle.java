/*
 * Sets the background fill: (220, 229, 236) by day and (14, 22, 33) at night.
 */
package complex.messenger.styles;

import complex.controls.style.IDefaultStyle;
import complex.drawing.Color;

/**
 * Message list background behind the bubbles.
 */
public class MessageViewStyle extends IDefaultStyle {
    @Override
    protected void applyDay() {
        this.color = Color.fromRgb(220, 229, 236);
    }

    @Override
    protected void applyNight() {
        this.color = Color.fromRgb(14, 22, 33);
    }
}
