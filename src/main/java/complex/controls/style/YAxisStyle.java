/*
 * Text style for a Y axis that adds a grid line color. Each theme sets color to 0, a translucent
 * grid color and a muted text color, and the grid color is blended after the base interpolation.
 */
package complex.controls.style;

import complex.drawing.Color;
import complex.drawing.Font;

public class YAxisStyle extends DefaultTextStyle
{
    public int gridColor;

    @Override
    protected void applyDay()
    {
        super.applyDay ();
        color = 0;
        // The grid color has alpha 25 in both themes; only its RGB part changes between day and
        // night.
        gridColor = Color.fromArgb (25, 24, 45, 59);
        textColor = Color.fromRgb (142, 142, 147);
    }

    /**
     * Overrides the public interpolate rather than onInterpolate, so gridColor is blended
     * after the base blend.
     */
    @Override
    public void interpolate(IDefaultStyle from, IDefaultStyle to, float fraction)
    {
        super.interpolate (from, to, fraction);
        gridColor = Color.blend (((YAxisStyle)from).gridColor, ((YAxisStyle)to).gridColor, fraction);
    }

    @Override
    protected void resetDefaults()
    {
        // The font is set before calling the base, which is the reverse of the other text styles,
        // so anything the base resetDefaults assigns comes afterwards.
        font = Font.withSize (12);
        super.resetDefaults ();
    }


    @Override
    protected void applyNight()
    {
        super.applyNight ();
        color = 0;
        gridColor = Color.fromArgb (25, 255, 255, 255);
        textColor = Color.fromRgb (121, 138, 163);
    }
}
