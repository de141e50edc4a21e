/*
 * Sets the list fill color: white (255, 255, 255) by day and (36, 47, 62) at night, the same
 * values as MemberItemStyle's defaultBackground.
 */
package complex.messenger.styles;

import complex.controls.style.IDefaultStyle;
import complex.drawing.Color;

/**
 * Member list background.
 */
public class MemberListViewStyle extends IDefaultStyle {
    @Override
    protected void applyDay() {
        this.color = Color.fromRgb(255, 255, 255);
    }

    @Override
    protected void applyNight() {
        this.color = Color.fromRgb(36, 47, 62);
    }
}
