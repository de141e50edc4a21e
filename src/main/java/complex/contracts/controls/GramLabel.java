/*
 * Text label that shows a Gram amount followed by " g." and tints it with the style's gram colour
 * when the amount is positive.
 */
package complex.contracts.controls;

import complex.contracts.controls.styles.GramLabelStyle;
import complex.controls.elements.TextComponent;
import complex.controls.style.StyleData;
import complex.tonapi.Gram;

public class GramLabel extends TextComponent {

    private Gram gram;

    public GramLabel(Gram gram) {
        this.gram = gram;
        setStyle(StyleData.get(GramLabelStyle.class));
    }

    @Override
    public String getText() {
        return gram.toString() + " g.";
    }

    /**
     * Always re-measures and redraws, even for an equal amount. gram must stay non-null because
     * getText and getForeColor dereference it.
     */
    public void setGram(Gram gram) {
        this.gram = gram;
        setMeasured(false);
        invalidateView();
    }

    @Override
    public int getForeColor() {
        if (gram.toDouble() > 0) {
            return ((GramLabelStyle)getStyle()).gramColor;
        } else {
            return super.getForeColor();
        }
    }
}
