/*
 * Paints a circle press effect inside its own transparent component, driven by the animator and
 * mode inherited from EffectComponent. onDraw fades alpha in during Down and out during Up and
 * Leave. It also moves to the next phase once the animator stops: Down becomes a 250-long
 * DownWait, and Up or Leave return to None and hide the component. The colour comes from
 * ClickEffectComponentStyle and is refreshed on style changes.
 */
package complex.controls.animation;

import complex.controls.style.ClickEffectComponentStyle;
import complex.controls.style.StyleData;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.Helper;
import complex.shared.Vector2;

public class ClickEffectComponent extends EffectComponent {
    private Vector2 direction = new Vector2();
    private Vector2 center = new Vector2();

    private int maxAlpha = 100;
    private Rectangle bounds = new Rectangle();
    private ClickEffectComponentStyle componentStyle;
    private int color;

    public ClickEffectComponent() {
        this.componentStyle = (ClickEffectComponentStyle) StyleData.get(ClickEffectComponentStyle.class);
        this.color = this.componentStyle.color;
    }

    @Override
    public void onDraw(Graphics g) {
        int alpha = maxAlpha;
        switch (this.mode) {
            case Down:
                // Same fade as the press effect: t = 0.5 gives alpha 50 in Down and 50 again in Up
                // or Leave.
                alpha = Math.min(this.maxAlpha, Math.round(maxAlpha * this.animator.getValue()));
                break;
            case Up:
            case Leave:
                alpha = Math.max(0, Math.round(maxAlpha * (1.0f - this.animator.getValue())));
                break;
        }
        this.getSize(this.bounds);
        // A quarter of the shorter side, using integer division before the float conversion: 80x60
        // gives 15.
        float r = Math.min(this.bounds.width, this.bounds.height) / 4;
        int color = Helper.withAlpha(this.color, alpha);
        int cx = this.bounds.width / 2;
        int cy = this.bounds.height / 2;
        g.fillCircle(cx, cy, r, color);
        switch (this.mode) {
            case Up: {
                // The ring grows from r to 1.5r with a fixed 10 px stroke.
                float bigR = animator.getValue() * r * 0.5f + r;
                g.drawCircleStroke(cx, cy, bigR, color, 10.0f);
                break;
            }
            case DownWait: {
                float bigR = this.animator.getValue() * r;
                center.x = this.getLeft() + cx;
                center.y = this.getTop() + cy;
                direction.x = this.lastPoint.x;
                direction.y = this.lastPoint.y;
                direction.x -= center.x;
                direction.y -= center.y;
                // The inner circle starts at lastPoint, clamped to distance r from the centre, and
                // moves to the centre as the animator value reaches 1.
                if (direction.length() < r) {
                    direction.scale(1.0f - this.animator.getValue());
                } else {
                    direction.normalize();
                    direction.scale((1.0f - this.animator.getValue()) * r);
                }
                direction.x += cx;
                direction.y += cy;
                g.fillCircle(direction.x, direction.y, bigR, color);
                break;
            }
        }
        // Phase changes happen here when a frame sees that the animator has stopped; DownWait has
        // no successor and stays until mode is changed elsewhere.
        if (!this.animator.isRunning()) {
            switch (this.mode) {
                case DownWait:
                    break;
                case Down:
                    this.mode = AnimationMode.DownWait;
                    this.animator.setLength(250);
                    this.animator.start();
                    break;
                case Up:
                case Leave:
                    this.mode = AnimationMode.None;
                    this.setVisible(false);
                    break;
            }
        }
    }


    @Override
    public void onStyleChanged() {
        // The colour is copied before the base handling runs, so a repaint triggered there already
        // uses the new colour.
        this.color = componentStyle.color;
        super.onStyleChanged();
    }
}
