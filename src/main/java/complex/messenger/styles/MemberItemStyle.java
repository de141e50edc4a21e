/*
 * Holds twelve color fields and three fonts for a member row. applyDay and applyNight each set
 * every color from fixed RGB values, resetDefaults sets only the fonts, and onInterpolate blends
 * every color between two MemberItemStyle instances by fraction while leaving the fonts unchanged.
 */
package complex.messenger.styles;

import complex.controls.style.DefaultStyle;
import complex.controls.style.IDefaultStyle;
import complex.drawing.Color;
import complex.drawing.Font;

/**
 * Member row: backgrounds by row state, status dot colors, text colors and the unread badge.
 */
public class MemberItemStyle extends DefaultStyle {
    public int defaultBackground;
    public int alternateBackground;
    public int accentBackground;
    public int hoverBackground;
    public int accentBorder;
    public int onlineColor;
    public int subtleBorder;
    public int iconColor;
    public int dividerColor;
    public int highlightColor;
    public int disabledColor;
    public int textColor;
    public Font titleFont;
    public Font subtitleFont;
    public Font bodyFont;

    @Override
    protected void resetDefaults() {
        // Fonts are set only here and are not interpolated, so they stay the same across day and
        // night.
        titleFont = Font.withSize(16);
        subtitleFont = Font.withSize(12);
        bodyFont = Font.withSize(13);
    }

    @Override
    protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
        // Both ends must be MemberItemStyle instances; any other IDefaultStyle makes these casts
        // throw ClassCastException.
        MemberItemStyle fromStyle = (MemberItemStyle)from;
        MemberItemStyle toStyle = (MemberItemStyle)to;
        // Each color is blended on its own, so a new color field has to be added here as well as
        // in applyDay and applyNight, or it will jump instead of following the transition.
        defaultBackground = Color.blend(fromStyle.defaultBackground, toStyle.defaultBackground, fraction);
        alternateBackground = Color.blend(fromStyle.alternateBackground, toStyle.alternateBackground, fraction);
        accentBackground = Color.blend(fromStyle.accentBackground, toStyle.accentBackground, fraction);
        hoverBackground = Color.blend(fromStyle.hoverBackground, toStyle.hoverBackground, fraction);
        accentBorder = Color.blend(fromStyle.accentBorder, toStyle.accentBorder, fraction);
        onlineColor = Color.blend(fromStyle.onlineColor, toStyle.onlineColor, fraction);
        subtleBorder = Color.blend(fromStyle.subtleBorder, toStyle.subtleBorder, fraction);
        iconColor = Color.blend(fromStyle.iconColor, toStyle.iconColor, fraction);
        dividerColor = Color.blend(fromStyle.dividerColor, toStyle.dividerColor, fraction);
        highlightColor = Color.blend(fromStyle.highlightColor, toStyle.highlightColor, fraction);
        disabledColor = Color.blend(fromStyle.disabledColor, toStyle.disabledColor, fraction);
        textColor = Color.blend(fromStyle.textColor, toStyle.textColor, fraction);
    }

    @Override
    protected void applyDay() {
        // Day and night values pair up field by field; subtleBorder and highlightColor share one
        // value within each mode, and dividerColor is the same in both modes.
        defaultBackground = Color.fromRgb(255, 255, 255);
        alternateBackground = Color.fromRgb(240, 240, 240);
        accentBackground = Color.fromRgb(250, 225, 224);
        hoverBackground = Color.fromRgb(205, 221, 233);
        accentBorder = Color.fromRgb(170, 178, 189);
        onlineColor = Color.fromRgb(95, 182, 65);
        subtleBorder = Color.fromRgb(35, 115, 219);
        iconColor = Color.fromRgb(106, 117, 132);
        dividerColor = Color.fromRgb(129, 144, 164);
        highlightColor = Color.fromRgb(35, 115, 219);
        disabledColor = Color.fromRgb(106, 117, 132);
        textColor = Color.fromRgb(27, 36, 51);
    }

    @Override
    protected void applyNight() {
        defaultBackground = Color.fromRgb(36, 47, 62);
        alternateBackground = Color.fromRgb(27, 36, 51);
        accentBackground = Color.fromRgb(74, 48, 56);
        hoverBackground = Color.fromRgb(73, 96, 116);
        accentBorder = Color.fromRgb(94, 108, 128);
        onlineColor = Color.fromRgb(61, 160, 90);
        subtleBorder = Color.fromRgb(99, 155, 219);
        iconColor = Color.fromRgb(129, 144, 164);
        dividerColor = Color.fromRgb(129, 144, 164);
        highlightColor = Color.fromRgb(99, 155, 219);
        disabledColor = Color.fromRgb(160, 170, 184);
        textColor = Color.fromRgb(230, 230, 233);
    }
}
