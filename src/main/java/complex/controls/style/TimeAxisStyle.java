/*
 * Text style for a time axis that runs the base text setup first, then applies a size-12 font and
 * its own background and muted text colors for day and night.
 */
package complex.controls.style;

import complex.drawing.Color;
import complex.drawing.Font;

public class TimeAxisStyle extends DefaultTextStyle
{
    @Override
    protected void applyDay()
    {
        super.applyDay ();
        color = Color.fromRgb (255, 255, 255);
        textColor = Color.fromRgb (142, 142, 147);
    }

    @Override
    protected void resetDefaults()
    {
        super.resetDefaults ();
        font = Font.withSize (12);
    }


    @Override
    protected void applyNight()
    {
        super.applyNight ();
        color = Color.fromRgb (36, 47, 62);
        textColor = Color.fromRgb (89, 105, 128);
    }
}
