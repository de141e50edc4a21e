/*
 * Switch style with on, off, thumb and track colours set per theme and all blended in
 * onInterpolate, plus a bold size-15 font.
 */
package complex.controls.style;

import complex.drawing.Color;
import complex.drawing.Font;

public class SwitchStyle extends DefaultStyle {

    public Font font;
    public int onColor;
    public int offColor;
    public int thumbColor;
    public int trackColor;

    /**
     * The font is set once here rather than in resetDefaults, so theme changes and interpolation
     * never touch it.
     */
    public SwitchStyle() {
        font = Font.createBold(15);
    }

    @Override
    protected void onInterpolate(IDefaultStyle start, IDefaultStyle end, float value) {
        // Both casts require start and end to be SwitchStyle.
        SwitchStyle s = (SwitchStyle)start;
        SwitchStyle e = (SwitchStyle)end;
        onColor = Color.blend(s.onColor, e.onColor, value);
        offColor = Color.blend(s.offColor, e.offColor, value);
        thumbColor = Color.blend(s.thumbColor, e.thumbColor, value);
        trackColor = Color.blend(s.trackColor, e.trackColor, value);
    }

    @Override
    protected void applyDay() {
        onColor = Color.fromRgb(124, 175, 220);
        offColor = Color.fromRgb(230, 230, 230);
        thumbColor = Color.fromRgb(255, 255, 255);
        trackColor = Color.fromRgb(250, 250, 250);
    }

    @Override
    protected void applyNight() {
        onColor = Color.fromRgb(74, 108, 166);
        offColor = Color.fromRgb(45, 45, 45);
        // The thumb colour has the same value in both themes.
        thumbColor = Color.fromRgb(255, 255, 255);
        trackColor = Color.fromRgb(100, 100, 100);
    }

}
