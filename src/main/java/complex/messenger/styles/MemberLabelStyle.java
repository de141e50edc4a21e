package complex.messenger.styles;

import complex.controls.style.DefaultTextStyle;
import complex.controls.style.IDefaultStyle;
import complex.drawing.Font;

/**
 * Owner label of a member, with the time of the last message in a smaller font.
 */
public class MemberLabelStyle extends MessengerOwnerLabelStyle {

    public final DefaultTextStyle timeStyle = new DefaultTextStyle();

    @Override
    protected void resetDefaults() {
        super.resetDefaults();
        timeStyle.setStyleName(styleName);
        timeStyle.font = Font.withSize(12);
    }

    @Override
    protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
        super.onInterpolate(from, to, fraction);
        timeStyle.interpolate(((MemberLabelStyle)from).timeStyle, ((MemberLabelStyle)to).timeStyle, fraction);
    }
}
