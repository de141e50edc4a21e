/*
 * A text label that acts as a button. It adds a quad click effect, can outline its text area with
 * a rounded border, and saves and loads that border flag together with the text data. Each touch
 * test fires its click delegate.
 */
package complex.controls.elements;

import android.graphics.Canvas;

import complex.App;
import complex.controls.animation.ClickEffect;
import complex.controls.animation.ClickEffectMode;
import complex.controls.style.TextButtonStyle;
import complex.drawing.Graphics;
import complex.shared.Delegate;
import complex.shared.IData;
import complex.shared.IDelegate;

public class TextButton extends TextComponent {

    /**
     * Listeners added here are invoked with a null argument from canTouch.
     */
    public IDelegate clickDelegate = new Delegate(this);
    private boolean drawBorder = false;

    public TextButton() {
        this((String) null);
    }

    public TextButton(String value) {
        super(value);
        // The effect is created for its effect on this component; no reference to it is kept.
        new ClickEffect(this, ClickEffectMode.Quad, true);
    }

    public TextButton(IData data) {
        super(data);
        new ClickEffect(this, ClickEffectMode.Quad, true);
    }

    @Override
    public void onDraw(Graphics graphics) {
        super.onDraw(graphics);
        if (this.drawBorder) {
            // The corner radius is a third of the text height, and the stroke is one scaled pixel
            // wide in the current text colour.
            graphics.drawRoundRectStroke(this.textBounds, (float) (this.textBounds.height / 3), getForeColor(), (float) App.toPixels((float) 1));
        }
    }

    @Override
    public boolean canTouch(float mouseX, float mouseY) {
        ((Delegate) this.clickDelegate).invoke(null);
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void load(IData data) {
        super.load(data);
        // Keeps the current flag, false by default, when the data has no drawBorder entry.
        this.drawBorder = ((Boolean) data.get("drawBorder", Boolean.valueOf(this.drawBorder))).booleanValue();
    }

    @Override
    protected void save(IData data) {
        super.save(data);
        data.set("drawBorder", this.drawBorder);
    }

    @Override
    protected Class getStyleClass() {
        return TextButtonStyle.class;
    }
}
