/*
 * Shows a spinner of four rotating arcs that fades in when started and fades out when stopped.
 * While running it is registered with the shared delta animator, whose onUpdate calls step the
 * fade level and the frame counter and repaint. When a stop has faded fully out, it unregisters
 * itself.
 */
package complex.controls.elements;

import android.graphics.Point;

import complex.App;
import complex.animations.DeltaAnimator;
import complex.animations.IAnimationHandler;
import complex.animations.IAnimator;
import complex.controls.Component;
import complex.controls.style.StyleData;
import complex.controls.style.WaitEffectStyle;
import complex.drawing.Color;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;

public class WaitComponent extends Component implements IAnimationHandler {

    /**
     * Fade level from 0 to 255, scaled into the colour's own alpha when drawing.
     */
    private float alpha;
    private final Rectangle bounds;
    protected final Point center;
    private int color;
    /**
     * +1 while fading in, -1 while fading out, and 0 before the first start.
     */
    private int direction;
    /**
     * Tick counter that sets the spinner's rotation, two degrees per tick.
     */
    private int frame;
    private float strokeWidth;

    public WaitComponent() {
        this.bounds = new Rectangle();
        this.alpha = 0.0f;
        this.center = new Point();
        this.strokeWidth = 4.0f;
        setPadding(4.0f, 4.0f, 4.0f, 4.0f);
        setStyle(StyleData.get(WaitEffectStyle.class));
    }

    @Override
    public void onDraw(Graphics graphics) {
        WaitEffectStyle spinnerStyle = (WaitEffectStyle) getStyle();
        int c = this.color;
        if (this.color == 0) {
            c = ((WaitEffectStyle) getStyle()).accentColor;
        }
        // Multiplies the colour's alpha by the fade level over 255; e.g. a colour with alpha 200
        // at fade level 127.5 is drawn with alpha 100.
        drawSpinner(graphics, this.center.x, this.center.y, getRadius(), Color.withAlpha(c, (int) ((Color.getAlpha(c) * this.alpha) / 255.0f)), (float) App.toPixels(this.strokeWidth), this.frame);
    }

    public static void drawSpinner(Graphics graphics, float cX, float cY, float radius, int color, float strokeWidth, int frame) {
        // Four 45-degree arcs spaced 90 degrees apart; e.g. frame 10 starts them at 20, 110, 200
        // and 290 degrees. A colour value of zero draws nothing.
        int startAngle = frame * 2;
        if (color != 0) {
            graphics.drawArc(cX - radius, cY - radius, radius * 2.0f, radius * 2.0f, startAngle, 45.0f, color, strokeWidth);
            graphics.drawArc(cX - radius, cY - radius, radius * 2.0f, radius * 2.0f, startAngle + 90, 45.0f, color, strokeWidth);
            graphics.drawArc(cX - radius, cY - radius, radius * 2.0f, radius * 2.0f, startAngle + 180, 45.0f, color, strokeWidth);
            graphics.drawArc(cX - radius, cY - radius, radius * 2.0f, radius * 2.0f, startAngle + 270, 45.0f, color, strokeWidth);
        }
    }

    @Override
    protected void onSizeChanged() {
        getClientRect(this.bounds);
        this.center.set(this.bounds.posX + (this.bounds.width / 2), this.bounds.posY + (this.bounds.height / 2));
    }

    protected float getRadius() {
        // Integer halving of the smaller side gives the largest circle that fits the client
        // rectangle.
        return Math.min(this.bounds.width, this.bounds.height) / 2;
    }

    public void start() {
        this.direction = 1;
        // The fade continues from the current alpha, so starting during a fade-out turns it back
        // into a fade-in.
        DeltaAnimator.INSTANCE.addHandler(this);
    }

    public void stop() {
        // The component stays registered until onUpdate sees the alpha reach zero.
        this.direction = -1;
    }

    @Override
    public void onUpdate(IAnimator animator, float delta) {
        // Alpha moves 20 per unit of delta in the current direction and is clamped to 0..255; e.g.
        // with delta 1 a full fade-in takes 13 ticks.
        this.alpha = Math.min(255.0f, Math.max(0.0f, this.alpha + (this.direction * 20.0f * delta)));
        // The frame keeps increasing even at full alpha, so the arcs keep turning.
        this.frame++;
        invalidateView();
        if (this.direction == -1 && this.alpha == 0.0f) {
            DeltaAnimator.INSTANCE.removeHandler(this);
        }
    }

    public void setColor(int value) {
        this.color = value;
    }

    public void setStrokeWidth(float value) {
        this.strokeWidth = value;
    }
}
