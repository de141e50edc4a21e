/*
 * Title text of a large button: each reset swaps in a size-14 bold font; day and night colours
 * come unchanged from DefaultTextStyle.
 */
package complex.controls.style;

import complex.drawing.Font;

public class LargeButtonStyle$TextStyle extends DefaultTextStyle {

    public LargeButtonStyle$TextStyle(LargeButtonStyle style) {
    }

    @Override
    protected void resetDefaults() {
        super.resetDefaults();
        font = Font.create(14, android.graphics.Typeface.BOLD);
    }

}
