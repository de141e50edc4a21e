/*
 * Menu style: each theme sets the inherited background colour plus a border and a shadow colour,
 * and onInterpolate blends border and shadow.
 */
package complex.controls.style;

import complex.drawing.Color;

public class MenuStyle extends DefaultStyle {

    public int borderColor;
    public int shadowColor;

    @Override
    protected void onInterpolate(IDefaultStyle start, IDefaultStyle end, float value) {
        // Both casts require start and end to be MenuStyle.
        MenuStyle s = (MenuStyle)start;
        MenuStyle e = (MenuStyle)end;
        borderColor = Color.blend(s.borderColor, e.borderColor, value);
        shadowColor = Color.blend(s.shadowColor, e.shadowColor, value);
    }

    @Override
    protected void applyDay() {
        color = Color.fromArgb(240, 255, 255, 255);
        borderColor = Color.fromRgb(181, 202, 210);
        // The shadow repeats the background's RGB values in each theme, with 0 as the first
        // argument to fromArgb.
        shadowColor = Color.fromArgb(0, 255, 255, 255);
    }

    @Override
    protected void applyNight() {
        color = Color.fromArgb(240, 27, 36, 51);
        borderColor = Color.fromRgb(73, 96, 116);
        shadowColor = Color.fromArgb(0, 27, 36, 51);
    }

}
