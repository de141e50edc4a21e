package complex.controls.style;

import complex.drawing.Color;

/**
 * Colors for the waiting animation: a pale base and a stronger accent, both darker at night.
 */
public class WaitEffectStyle extends DefaultStyle
{
    public int baseColor, accentColor;

    @Override
    protected void onInterpolate(IDefaultStyle value1, IDefaultStyle value2, float value3)
    {
        WaitEffectStyle v1 = (WaitEffectStyle)value1;
        WaitEffectStyle v2 = (WaitEffectStyle)value2;

        // Base and accent colors are blended by the same factor during a theme transition.
        baseColor = Color.blend (v1.baseColor, v2.baseColor, value3);
        accentColor = Color.blend (v1.accentColor, v2.accentColor, value3);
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
