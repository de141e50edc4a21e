/*
 * Composite label style with a text part and an image part that read their font and colours back
 * from this object's protected getters. Setting the theme name forwards it to both parts, and
 * interpolation forwards the start and end parts with the same fraction. Subclasses change the
 * look by overriding createFont, createTextStyle or the colour getters.
 */
package complex.controls.style;

import complex.drawing.Color;
import complex.drawing.Font;

public class LabelStyle extends DefaultStyle {

    public final DefaultTextStyle textStyle;
    public final DefaultImageStyle imageStyle;

    public LabelStyle()
    {
        // createTextStyle is overridable and is called during construction, so an override runs
        // before the subclass's own field initialisers.
        this.textStyle = createTextStyle();
        this.imageStyle = new LabelStyle$ImageStyle(this);
    }

    @Override
    protected void resetDefaults() {
        // Runs inside setStyleName before this object's own applyDay or applyNight, so both parts
        // are themed first.
        this.textStyle.setStyleName(this.styleName);
        this.imageStyle.setStyleName(this.styleName);
    }

    /**
     * Start and end must carry parts of the same classes as this label, as each part's interpolate
     * receives the matching part.
     */
    protected void interpolateLabel(LabelStyle start, LabelStyle end, float value) {
        this.textStyle.interpolate(start.textStyle, end.textStyle, value);
        this.imageStyle.interpolate(start.imageStyle, end.imageStyle, value);
    }

    @Override
    protected void onInterpolate(IDefaultStyle start, IDefaultStyle end, float value) {
        interpolateLabel((LabelStyle)start, (LabelStyle)end, value);
    }

    protected Font createFont() {
        return Font.withSize(16f);
    }

    protected DefaultTextStyle createTextStyle() {
        return new LabelStyle$TextStyle(this);
    }

    protected int getDaySecondaryColor() {
        return Color.fromRgb(47, 56, 71);
    }

    protected int getDayForegroundColor() {
        return Color.fromRgb(27, 36, 51);
    }

    protected int getNightSecondaryColor() {
        return Color.fromRgb(210, 210, 213);
    }

    protected int getNightForegroundColor() {
        return Color.fromRgb(230, 230, 233);
    }

}
