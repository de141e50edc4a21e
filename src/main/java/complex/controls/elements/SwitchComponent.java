/*
 * Draws a pill-shaped on/off switch of a fixed scaled 60 by 26 size, centred inside the component.
 * Measuring asks for that size plus padding, and each resize recomputes the pill rectangle.
 * Drawing reads the animator's alpha, a 0 to 255 weight, to cross-fade colours and labels, and its
 * value to slide the thumb.
 */
package complex.controls.elements;

import complex.App;
import complex.controls.style.SwitchStyle;
import complex.drawing.Color;
import complex.drawing.ContentAlignment;
import complex.drawing.Font;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.drawing.Size;

public class SwitchComponent extends CheckedComponent {

    /**
     * Fixed switch size in pixels, set once in the constructor; bounds holds the pill rectangle
     * placed inside the component.
     */
    private final Size size = new Size();
    private final Rectangle bounds = new Rectangle();

    public SwitchComponent() {
        this(false);
    }

    public SwitchComponent(boolean value) {
        super(value);
        this.size.width = App.toPixels((float) 60);
        this.size.height = App.toPixels((float) 26);
    }

    @Override
    protected void onSizeChanged() {
        getSize(this.bounds);
        // Shrinks the whole component rectangle to the switch size and centres it there, so any
        // extra space around the pill stays empty.
        Rectangle.alignInside(this.bounds, this.bounds, this.size.width, this.size.height, ContentAlignment.Center);
    }

    @Override
    public void onMeasure(int wSpec, int hSpec) {
        setMeasuredSize(this.size.width + getPaddingHorizontal(), this.size.height + getPaddingVertical());
    }

    @Override
    public void onDraw(Graphics graphics) {
        SwitchStyle switchStyle = (SwitchStyle) getStyle();
        int alpha = this.animator.getAlpha();
        // Half the height gives fully round ends; e.g. a pill 26 pixels high gets radius 13 and a
        // thumb radius of 10.4.
        float cornerRadius = this.bounds.height / 2;
        graphics.fillRoundRectRect(this.bounds, cornerRadius, cornerRadius, Color.blendAlphaInt(switchStyle.offColor, getStyle() != null ? ((SwitchStyle) getStyle()).onColor : 0, alpha));
        float bubbleRadius = 0.8f * cornerRadius;
        // The "on" label fades in with alpha and the "off" label fades out with 255 minus alpha,
        // so at the midpoint both are drawn at half strength.
        if (alpha > 0) {
            Font font = switchStyle.font;
            graphics.drawText("on", font, this.bounds.posX + bubbleRadius, this.bounds.posY + ((this.bounds.height - font.getHeight()) / 2), Color.clampAlpha(switchStyle.thumbColor, alpha));
        }
        if (alpha < 255) {
            Font font = switchStyle.font;
            graphics.drawText("off", font, this.bounds.posX + (this.bounds.width / 2), this.bounds.posY + ((this.bounds.height - font.getHeight()) / 2), Color.clampAlpha(switchStyle.trackColor, 255 - alpha));
        }
        // The thumb centre runs from cornerRadius to width minus cornerRadius as the animator
        // value goes from 0 to 1; e.g. width 60 and radius 13 place it at 13 when off and at 47
        // when on.
        graphics.fillCircle(this.bounds.posX + cornerRadius + (this.animator.getValue() * (((float) this.bounds.width) - (2.0f * cornerRadius))), this.bounds.posY + cornerRadius, bubbleRadius, Color.blendAlphaInt(switchStyle.trackColor, switchStyle.thumbColor, alpha));
    }

    @Override
    protected Class getStyleClass() {
        return SwitchStyle.class;
    }
}
