/*
 * Tooltip style with outline, fill, highlight, shadow and drop-shadow colors for each theme, plus
 * fonts and padding. The day and night setups assign all five colors and the base color, and
 * interpolation blends the five colors. The fonts and padding keep their field initial values
 * because no method here changes them.
 */
package complex.controls.style;

import complex.drawing.Color;
import complex.drawing.Font;

public class ToolTipStyle extends DefaultStyle
{
    public int outlineColor;
    public int fillColor;
    public int highlightColor;
    public int shadowColor;
    public int dropShadowColor;

    /**
     * font is bold size 16 and titleFont is plain size 16, and neither is touched by the theme
     * methods or the blend.
     */
    public Font font = Font.createBold (16);
    public Font titleFont = Font.withSize (16);

    public int horizontalPadding = 2;
    public int verticalPadding = 3;

    @Override
    protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction)
    {
        ToolTipStyle fromStyle = (ToolTipStyle)from;
        ToolTipStyle toStyle = (ToolTipStyle)to;

        outlineColor = Color.blend (fromStyle.outlineColor, toStyle.outlineColor, fraction);
        fillColor = Color.blend (fromStyle.fillColor, toStyle.fillColor, fraction);
        highlightColor = Color.blend (fromStyle.highlightColor, toStyle.highlightColor, fraction);
        shadowColor = Color.blend (fromStyle.shadowColor, toStyle.shadowColor, fraction);
        dropShadowColor = Color.blend (fromStyle.dropShadowColor, toStyle.dropShadowColor, fraction);
    }

    @Override
    protected void applyDay()
    {
        outlineColor = Color.fromRgb (0x80, 0x80, 0x80);
        fillColor = Color.fromRgb (0xff, 0xff, 0xff);
        highlightColor = Color.fromRgb (210, 213, 215);
        color = Color.fromRgb (0x3a, 0x43, 0x51);

        // The shadow color has alpha 0 in both themes, and the drop shadow has alpha 50.
        shadowColor = Color.fromArgb (0, 28, 37, 51);
        dropShadowColor = Color.fromArgb (50, 78, 77, 91);
    }

    @Override
    protected void resetDefaults()
    {
    }

    @Override
    protected void applyNight()
    {
        outlineColor = Color.fromRgb (0x80, 0x80, 0x80);
        fillColor = Color.fromRgb (97, 97, 101);
        highlightColor = Color.fromRgb (150, 153, 155);
        color = Color.fromRgb (232, 231, 235);

        shadowColor = Color.fromArgb (0, 255, 255, 255);
        dropShadowColor = Color.fromArgb (50, 97, 97, 101);
    }
}
