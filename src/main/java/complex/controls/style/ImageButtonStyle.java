/*
 * Image-button style: the base image style's day or night values run first, then the background
 * colour is replaced with this button's own.
 */
package complex.controls.style;

import complex.drawing.Color;

public class ImageButtonStyle extends DefaultImageStyle {

    @Override
    protected void applyDay() {
        super.applyDay();
        backgroundColor = Color.fromRgb(159, 196, 211);
    }

    @Override
    protected void applyNight() {
        super.applyNight();
        backgroundColor = Color.fromRgb(129, 144, 164);
    }

}
