/*
 * Holds five colors and two fonts for a message bubble; applyDay and applyNight set all five
 * colors, resetDefaults sets only the fonts, and onInterpolate blends the colors between two
 * MessageComponentStyle instances.
 */
package complex.messenger.styles;

import complex.controls.style.DefaultStyle;
import complex.controls.style.IDefaultStyle;
import complex.drawing.Color;
import complex.drawing.Font;

/**
 * Message bubble: outgoing and incoming fills, word, link and time colors. The own color stays 0,
 * so only the bubble is filled.
 */
public class MessageComponentStyle extends DefaultStyle {
    public int warningColor;
    public int infoColor;
    public int textColor;
    public int accentColor;
    public int borderColor;
    public Font titleFont;
    public Font bodyFont;

    @Override
    protected void resetDefaults() {
        titleFont = Font.withSize(16);
        bodyFont = Font.withSize(12);
    }

    @Override
    protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction) {
        // Both ends must be MessageComponentStyle or the casts throw; fonts are not blended and
        // keep the sizes resetDefaults gave them.
        MessageComponentStyle fromStyle = (MessageComponentStyle)from;
        MessageComponentStyle toStyle = (MessageComponentStyle)to;
        warningColor = Color.blend(fromStyle.warningColor, toStyle.warningColor, fraction);
        infoColor = Color.blend(fromStyle.infoColor, toStyle.infoColor, fraction);
        textColor = Color.blend(fromStyle.textColor, toStyle.textColor, fraction);
        accentColor = Color.blend(fromStyle.accentColor, toStyle.accentColor, fraction);
        borderColor = Color.blend(fromStyle.borderColor, toStyle.borderColor, fraction);
    }

    @Override
    protected void applyDay() {
        // Day and night assign the same five fields, so a transition between them moves every
        // color.
        warningColor = Color.fromRgb(239, 253, 222);
        infoColor = Color.fromRgb(255, 255, 255);
        textColor = Color.fromRgb(27, 36, 51);
        accentColor = Color.fromRgb(35, 115, 219);
        borderColor = Color.fromRgb(106, 117, 132);
    }

    @Override
    protected void applyNight() {
        warningColor = Color.fromRgb(43, 82, 120);
        infoColor = Color.fromRgb(36, 47, 62);
        textColor = Color.fromRgb(230, 230, 233);
        accentColor = Color.fromRgb(110, 170, 240);
        borderColor = Color.fromRgb(129, 144, 164);
    }
}
