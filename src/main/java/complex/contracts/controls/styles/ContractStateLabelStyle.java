/*
 * Style holding the four state colours used by ContractStateLabel, with separate day and night
 * palettes and a blended version for transitions between them.
 */
package complex.contracts.controls.styles;

import complex.controls.style.DefaultTextStyle;
import complex.controls.style.IDefaultStyle;
import complex.drawing.Color;

public class ContractStateLabelStyle extends DefaultTextStyle {


    public int redColor;
    public int yellowColor;
    public int greenColor;
    public int orangeColor;

    @Override
    protected void applyDay() {
        // Calling the base first sets the inherited text colours before the state colours are
        // added.
        super.applyDay();
        redColor = Color.fromRgb(230, 88, 80);
        yellowColor = Color.fromRgb(245, 245, 37);
        greenColor = Color.fromRgb(158, 212, 72);
        orangeColor = Color.fromRgb(247, 158, 57);
    }

    @Override
    public void interpolate(IDefaultStyle fromStyle, IDefaultStyle toStyle, float value) {
        super.interpolate(fromStyle, toStyle, value);
        ContractStateLabelStyle from = (ContractStateLabelStyle) fromStyle;
        ContractStateLabelStyle to = (ContractStateLabelStyle) toStyle;
        redColor = Color.blend(from.redColor, to.redColor, value);
        yellowColor = Color.blend(from.yellowColor, to.yellowColor, value);
        greenColor = Color.blend(from.greenColor, to.greenColor, value);
        orangeColor = Color.blend(from.orangeColor, to.orangeColor, value);
    }

    @Override
    protected void applyNight() {
        super.applyNight();
        redColor = Color.fromRgb(207, 93, 87);
        yellowColor = Color.fromRgb(217, 184, 86);
        greenColor = Color.fromRgb(136, 186, 82);
        orangeColor = Color.fromRgb(212, 149, 72);
    }
}
