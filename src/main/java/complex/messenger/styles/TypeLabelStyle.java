/*
 * Supplies LabelStyle a 13-size font and two grays per mode. The day foreground (106, 117, 132)
 * becomes the night secondary color and the day secondary (129, 144, 164) the night foreground, so
 * the grays swap between modes.
 */
package complex.messenger.styles;

import complex.controls.style.LabelStyle;
import complex.drawing.Color;
import complex.drawing.Font;

/**
 * Caption label: smaller font and subdued text and icon colors.
 */
public class TypeLabelStyle extends LabelStyle {

    @Override
    protected Font createFont() {
        return Font.withSize(13f);
    }

    @Override
    protected int getDaySecondaryColor() {
        return Color.fromRgb(129, 144, 164);
    }

    @Override
    protected int getDayForegroundColor() {
        return Color.fromRgb(106, 117, 132);
    }

    @Override
    protected int getNightSecondaryColor() {
        return Color.fromRgb(106, 117, 132);
    }

    @Override
    protected int getNightForegroundColor() {
        return Color.fromRgb(129, 144, 164);
    }
}
