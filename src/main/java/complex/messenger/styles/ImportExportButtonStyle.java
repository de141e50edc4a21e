package complex.messenger.styles;

import complex.controls.style.DefaultTextStyle;
import complex.drawing.Color;
import complex.drawing.Font;

/**
 * Caption under the import and export icons: 12-size font, dark by day and near-white at night.
 */
public class ImportExportButtonStyle extends DefaultTextStyle
{
    @Override
    protected void applyDay()
    {
        super.applyDay();
        textColor = Color.fromRgb (67, 76, 91);
    }

    @Override
    protected void resetDefaults()
    {
        super.resetDefaults();
        font = Font.withSize (12);
    }

    @Override
    protected void applyNight()
    {
        super.applyNight();
        textColor = Color.fromRgb (230, 230, 233);
    }
}
