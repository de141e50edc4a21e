/*
 * Large-button style combining title text, description text and image child styles with its own
 * background, border and foreground colours. Setting the theme name forwards it to the children
 * during resetDefaults, before this object's own colours are set. onInterpolate blends each child
 * against the matching child of start and end, then the three colours.
 */
package complex.controls.style;

import complex.drawing.Color;

public class LargeButtonStyle extends DefaultStyle {

    /**
     * Field initialisers run before any constructor body, so the children exist before the first
     * setStyleName call; both text children ignore the passed owner.
     */
    public final LargeButtonStyle$TextStyle textStyle = new LargeButtonStyle$TextStyle(this);
    public final LargeButtonStyle$DescStyle descStyle = new LargeButtonStyle$DescStyle(this);
    public final ImageButtonStyle imageStyle = new ImageButtonStyle();
    public int backgroundColor;
    public int borderColor;
    public int foregroundColor;

    @Override
    protected void onInterpolate(IDefaultStyle start, IDefaultStyle end, float value) {
        // Both casts require start and end to be LargeButtonStyle, whose children then line up by
        // field.
        LargeButtonStyle s = (LargeButtonStyle)start;
        LargeButtonStyle e = (LargeButtonStyle)end;
        textStyle.interpolate(s.textStyle, e.textStyle, value);
        descStyle.interpolate(s.descStyle, e.descStyle, value);
        imageStyle.interpolate(s.imageStyle, e.imageStyle, value);
        backgroundColor = Color.blend(s.backgroundColor, e.backgroundColor, value);
        borderColor = Color.blend(s.borderColor, e.borderColor, value);
        foregroundColor = Color.blend(s.foregroundColor, e.foregroundColor, value);
    }

    @Override
    protected void resetDefaults() {
        // The image child runs ImageButtonStyle's theme hooks, so its background comes from that
        // class.
        textStyle.setStyleName(styleName);
        descStyle.setStyleName(styleName);
        imageStyle.setStyleName(styleName);
    }

    @Override
    protected void applyDay() {
        foregroundColor = Color.fromRgb(255, 255, 255);
        backgroundColor = Color.fromArgb(10, 230, 230, 230);
        borderColor = Color.fromArgb(255, 230, 230, 230);
    }

    @Override
    protected void applyNight() {
        foregroundColor = Color.fromRgb(36, 47, 62);
        backgroundColor = Color.fromArgb(10, 22, 29, 42);
        borderColor = Color.fromArgb(255, 22, 29, 42);
    }

}
