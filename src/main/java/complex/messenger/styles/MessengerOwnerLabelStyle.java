package complex.messenger.styles;

import complex.contracts.controls.styles.GramLabelStyle;
import complex.controls.style.DefaultStyle;
import complex.controls.style.DefaultTextStyle;
import complex.controls.style.IDefaultStyle;
import complex.controls.style.LabelStyle;

/**
 * Owner label: the name text, the type label and the balance, each kept on this style's name. The
 * own color stays 0, so the parent shows through.
 */
public class MessengerOwnerLabelStyle extends DefaultStyle {

    public final DefaultTextStyle nameLabel = new DefaultTextStyle();
    public final LabelStyle typeLabel = new TypeLabelStyle();
    public final GramLabelStyle gramLabel = new GramLabelStyle();

    @Override
    protected void resetDefaults() {
        nameLabel.setStyleName(styleName);
        typeLabel.setStyleName(styleName);
        gramLabel.setStyleName(styleName);
    }

    @Override
    protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
        MessengerOwnerLabelStyle fromStyle = (MessengerOwnerLabelStyle)from;
        MessengerOwnerLabelStyle toStyle = (MessengerOwnerLabelStyle)to;
        nameLabel.interpolate(fromStyle.nameLabel, toStyle.nameLabel, fraction);
        typeLabel.interpolate(fromStyle.typeLabel, toStyle.typeLabel, fraction);
        gramLabel.interpolate(fromStyle.gramLabel, toStyle.gramLabel, fraction);
    }
}
