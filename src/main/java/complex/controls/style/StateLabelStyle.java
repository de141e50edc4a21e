/*
 * Label style with success, error and info colours chosen per theme. Its interpolateLabel override
 * does the parent's text and image blending itself and then blends the three status colours;
 * onInterpolate forwards to it as LabelStyle's does. The text and image parts still take their
 * colours from the inherited getters.
 */
package complex.controls.style;

import complex.drawing.Color;

public class StateLabelStyle extends LabelStyle {

    public int successColor;
    public int errorColor;
    public int infoColor;

    @Override
    protected void interpolateLabel(LabelStyle start, LabelStyle end, float value) {
        textStyle.interpolate(start.textStyle, end.textStyle, value);
        imageStyle.interpolate(start.imageStyle, end.imageStyle, value);
        // These casts require start and end to be StateLabelStyle, not just any LabelStyle.
        successColor = Color.blend(((StateLabelStyle)start).successColor, ((StateLabelStyle)end).successColor, value);
        errorColor = Color.blend(((StateLabelStyle)start).errorColor, ((StateLabelStyle)end).errorColor, value);
        infoColor = Color.blend(((StateLabelStyle)start).infoColor, ((StateLabelStyle)end).infoColor, value);
    }

    @Override
    protected void onInterpolate(IDefaultStyle start, IDefaultStyle end, float value) {
        interpolateLabel((LabelStyle)start, (LabelStyle)end, value);
    }

    @Override
    protected void applyDay() {
        successColor = Color.fromRgb(95, 182, 65);
        errorColor = Color.fromRgb(230, 88, 80);
        infoColor = Color.fromRgb(35, 115, 219);
    }

    @Override
    protected void applyNight() {
        successColor = Color.fromRgb(61, 160, 90);
        errorColor = Color.fromRgb(207, 93, 87);
        infoColor = Color.fromRgb(52, 91, 156);
    }

}
