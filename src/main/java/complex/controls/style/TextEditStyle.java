/*
 * Style for text edit controls with border and text colors and a text size. The day and night
 * setups assign both colors and the background color, and interpolation blends the two colors
 * between themes.
 */
package complex.controls.style;

import complex.drawing.Color;

public class TextEditStyle extends DefaultStyle
{
    public int borderColor, textColor;
    public float textSize;

    /**
     * Only the two colors declared here are blended; textSize is set once in resetDefaults and
     * this blend leaves it alone.
     */
    @Override
    protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction)
    {
        TextEditStyle fromStyle = (TextEditStyle)from;
        TextEditStyle toStyle = (TextEditStyle)to;

        borderColor = Color.blend (fromStyle.borderColor, toStyle.borderColor, fraction);
        textColor = Color.blend (fromStyle.textColor, toStyle.textColor, fraction);
    }

    @Override
    protected void applyDay()
    {
        borderColor = Color.BLACK;
        textColor = Color.fromRgb (23, 34, 48);
        color = Color.fromRgb (250, 250, 250);
    }

    @Override
    protected void resetDefaults()
    {
        textSize = 18;
    }

    @Override
    protected void applyNight()
    {
        borderColor = Color.WHITE;
        textColor = Color.fromRgb (240, 240, 240);
        color = Color.fromRgb (33, 44, 58);
    }
}
