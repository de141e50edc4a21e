/*
 * Show-effect style with an extra overlay colour set per theme and blended alongside the two
 * effect colours. Both interpolation paths blend the overlay: onInterpolate calls the parent's
 * interpolateEffect directly and then blends it, while the interpolateEffect override does the
 * same for callers that go through it.
 */
package complex.controls.style;

import complex.drawing.Color;

public class MenuAnimatorStyle extends ShowEffectStyle {

    public int overlayColor;

    @Override
    protected void onInterpolate(IDefaultStyle start, IDefaultStyle end, float value) {
        // Declared as ShowEffectStyle, yet the overlay casts require both to be MenuAnimatorStyle.
        ShowEffectStyle s = (ShowEffectStyle)start;
        ShowEffectStyle e = (ShowEffectStyle)end;
        super.interpolateEffect(s, e, value);
        overlayColor = Color.blend(((MenuAnimatorStyle)s).overlayColor, ((MenuAnimatorStyle)e).overlayColor, value);
    }

    @Override
    protected void applyDay() {
        super.applyDay();
        overlayColor = Color.fromArgb(50, 255, 255, 255);
    }

    @Override
    protected void interpolateEffect(ShowEffectStyle start, ShowEffectStyle end, float value) {
        super.interpolateEffect(start, end, value);
        overlayColor = Color.blend(((MenuAnimatorStyle)start).overlayColor, ((MenuAnimatorStyle)end).overlayColor, value);
    }

    @Override
    protected void applyNight() {
        super.applyNight();
        overlayColor = Color.fromArgb(100, 36, 47, 62);
    }

}
