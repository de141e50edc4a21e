/*
 * Text style for buttons that keeps the base text style's day and night setup, then sets its own
 * dark or light text color and a size-15 font.
 */
package complex.controls.style;

import complex.drawing.Color;
import complex.drawing.Font;

public class TextButtonStyle extends DefaultTextStyle
{
    @Override
    protected void applyDay()
    {
        super.applyDay();
        textColor = Color.fromRgb (27, 36, 51);
    }

    @Override
    protected void resetDefaults()
    {
        super.resetDefaults();
        font = Font.withSize (15);
    }
    @Override
    protected void applyNight()
    {
        super.applyNight();
        textColor = Color.fromRgb (230, 230, 233);
    }
}
