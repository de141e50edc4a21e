/*
 * Keeps a primary and a secondary colour per theme for show and hide effects and blends them when
 * the theme changes. onInterpolate only casts its arguments and forwards them to
 * interpolateEffect.
 */
package complex.controls.style;

import complex.drawing.Color;

/**
 * Two-colour effect. Subclasses extend interpolateEffect rather than onInterpolate.
 */
public class ShowEffectStyle extends DefaultStyle {

    public int primaryColor;
    public int secondaryColor;

    @Override
    protected void applyDay() {
        primaryColor = Color.fromRgb(181, 202, 210);
        secondaryColor = Color.fromArgb(0, 255, 255, 255);
    }

    protected void interpolateEffect(ShowEffectStyle start, ShowEffectStyle end, float value) {
        primaryColor = Color.blend(start.primaryColor, end.primaryColor, value);
        secondaryColor = Color.blend(start.secondaryColor, end.secondaryColor, value);
    }

    /**
     * Casts fail with ClassCastException unless start and end are ShowEffectStyle.
     */
    @Override
    protected void onInterpolate(IDefaultStyle start, IDefaultStyle end, float value) {
        // This call is virtual, so a subclass override of interpolateEffect takes part in the
        // step.
        interpolateEffect((ShowEffectStyle)start, (ShowEffectStyle)end, value);
    }

    @Override
    protected void applyNight() {
        primaryColor = Color.fromRgb(73, 96, 116);
        secondaryColor = Color.fromArgb(0, 27, 36, 51);
    }

}
