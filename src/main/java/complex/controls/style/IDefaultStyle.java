/*
 * Root of the style hierarchy: one colour plus the theme name. setStyleName stores the name, runs
 * resetDefaults, then applyDay or applyNight, so theme values always override reset values. For
 * None only the reset runs, and interpolate blends the colour from a start style toward an end
 * style.
 */
package complex.controls.style;

import complex.drawing.Color;

public class IDefaultStyle {

    public int color;
    protected StyleName styleName = StyleName.None;

    protected void resetDefaults() {
    }

    public void setStyleName(StyleName styleName) {
        this.styleName = styleName;
        resetDefaults();
        // The switch has no None branch, so StyleName.None leaves whatever resetDefaults assigned.
        switch (this.styleName) {
            case Day: applyDay(); break;
            case Night: applyNight(); break;
        }
    }

    public StyleName getStyleName() {
        return styleName;
    }

    protected void applyDay() {
    }

    protected void applyNight() {
    }

    public void interpolate(IDefaultStyle start, IDefaultStyle end, float value) {
        color = Color.blend(start.color, end.color, value);
    }

}
