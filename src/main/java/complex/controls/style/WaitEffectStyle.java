/*
 * Style for a wait effect with a base color and an accent color. Day and night each set a lighter
 * and a darker pair, and interpolation blends both colors by the given fraction.
 */
package complex.controls.style;

import complex.drawing.Color;

public class WaitEffectStyle extends DefaultStyle
{
    public int baseColor, accentColor;

    @Override
    protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction)
    {
        WaitEffectStyle fromStyle = (WaitEffectStyle)from;
        WaitEffectStyle toStyle = (WaitEffectStyle)to;

        baseColor = Color.blend (fromStyle.baseColor, toStyle.baseColor, fraction);
        accentColor = Color.blend (fromStyle.accentColor, toStyle.accentColor, fraction);
    }

    @Override
    protected void applyDay()
    {
        baseColor = Color.fromRgb (205, 221, 233);
        accentColor = Color.fromRgb (52, 151, 237);
    }

    @Override
    protected void applyNight()
    {
        baseColor = Color.fromRgb (73, 96, 116);
        accentColor = Color.fromRgb (70, 129, 187);
    }
}
