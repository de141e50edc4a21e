/*
 * Text label showing a contract state as translated text, coloured red, yellow, orange or green by
 * state from its style.
 */
package complex.contracts.controls;

import complex.contracts.controls.styles.ContractStateLabelStyle;
import complex.controls.elements.TextComponent;
import complex.controls.style.StyleData;
import complex.shared.Language;
import complex.tonapi.ContractState;

public class ContractStateLabel extends TextComponent {

    private ContractState state = ContractState.None;

    public ContractStateLabel() {
        setStyle(StyleData.get(ContractStateLabelStyle.class));
    }

    @Override
    public String getText() {
        return Language.translateEnum(state);
    }

    /**
     * Clearing the measured flag before invalidating makes the label re-measure, since the
     * translated text width can change. An unchanged state skips both steps.
     */
    public void setState(ContractState state) {
        if (this.state != state) {
            this.state = state;
            setMeasured(false);
            invalidateView();
        }
    }

    @Override
    public int getForeColor() {
        ContractStateLabelStyle style = (ContractStateLabelStyle) getStyle();
        // Any state not listed falls back to red, the same as None.
        switch (state) {
            case None:
                return style.redColor;
            case Initialized:
                return style.yellowColor;
            case Frozen:
                return style.orangeColor;
            case Active:
                return style.greenColor;
            default:
                return style.redColor;
        }
    }
}
