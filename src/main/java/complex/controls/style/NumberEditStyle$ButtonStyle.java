/*
 * Style for the number editor's buttons: each theme sets an icon colour and the inherited
 * background colour, and onInterpolate blends the icon colour.
 */
package complex.controls.style;

import complex.drawing.Color;

public class NumberEditStyle$ButtonStyle extends DefaultStyle {

    public int iconColor;

    /**
     * The owner argument is neither stored nor used, so the instance works the same when built
     * without one.
     */
    public NumberEditStyle$ButtonStyle(NumberEditStyle style) {
    }

    @Override
    protected void onInterpolate(IDefaultStyle start, IDefaultStyle end, float value) {
        // Both casts require start and end to be this same button style class.
        NumberEditStyle$ButtonStyle s = (NumberEditStyle$ButtonStyle)start;
        NumberEditStyle$ButtonStyle e = (NumberEditStyle$ButtonStyle)end;
        iconColor = Color.blend(s.iconColor, e.iconColor, value);
    }

    @Override
    protected void applyDay() {
        iconColor = Color.BLACK;
        color = Color.fromRgb(240, 240, 240);
    }

    @Override
    protected void applyNight() {
        iconColor = Color.WHITE;
        color = Color.fromRgb(44, 56, 72);
    }

}
