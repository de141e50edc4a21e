/*
 * Wraps two platform EdgeEffect glows, one for the start and one for the end of a scrollable
 * range. onPull picks the glow by the sign of the pull, and release lets any active glow recede.
 * drawEdges translates and rotates the canvas to place each glow along the bounds for the current
 * orientation. It returns whether another frame is needed. The glow colour comes from
 * EdgeEffectStyle and is reapplied through the StyleData handler registered in the constructor.
 */
package complex.controls.animation;

import android.graphics.Canvas;
import android.os.Build;
import android.widget.EdgeEffect;

import complex.App;
import complex.controls.IStyleHandler;
import complex.controls.style.EdgeEffectStyle;
import complex.controls.style.StyleData;
import complex.drawing.Rectangle;

public class EdgeEffectHandler implements IStyleHandler {
    private EdgeEffect startEdge, endEdge;
    private EdgeEffectStyle style;
    private boolean horizontal = true;

    public boolean drawEdges(Canvas c, Rectangle bounds) {
        int x = bounds.posX;
        int y = bounds.posY;
        int w = bounds.width;
        int h = bounds.height;
        boolean invalidate = false;

        // A finished glow is skipped entirely, so no canvas state is saved for it.
        if (!this.startEdge.isFinished()) {
            // Save and restoreToCount keep this glow's translation and rotation from leaking into
            // the end glow or the caller's drawing.
            int restoreCount = c.save();
            if (this.horizontal) {
                c.translate(x, y);
                this.startEdge.setSize(w, h);
            } else {
                // When not horizontal, the canvas is moved to the bottom-left corner and turned
                // -90°, so width and height swap in setSize.
                c.translate(x, y + h);
                c.rotate(-90, 0, 0);
                this.startEdge.setSize(h, w);
            }

            // EdgeEffect.draw returns true while its animation continues, and that is passed back
            // so the caller keeps invalidating.
            if (this.startEdge.draw(c)) {
                invalidate = true;
            }
            c.restoreToCount(restoreCount);
        }

        if (!this.endEdge.isFinished()) {
            int restoreCount = c.save();
            if (this.horizontal) {
                // The end glow uses its own translation and rotation (180° when horizontal, 90°
                // otherwise) to place it apart from the start glow.
                c.translate(x - w, y + h);
                c.rotate(180, w, 0);
                this.endEdge.setSize(w, h);
            } else {
                c.translate(x, y + w);
                c.rotate(90, w, 0);
                this.endEdge.setSize(h, w);
            }

            if (this.endEdge.draw(c)) {
                invalidate = true;
            }
            c.restoreToCount(restoreCount);
        }
        return invalidate;
    }

    public EdgeEffectHandler() {
        this.startEdge = new EdgeEffect(App.getInstance().getApplicationContext());
        this.endEdge = new EdgeEffect(App.getInstance().getApplicationContext());
        this.style = (EdgeEffectStyle) StyleData.get(EdgeEffectStyle.class);
        // setColor exists only from Lollipop on; older devices keep the platform glow colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.startEdge.setColor(this.style.color);
            this.endEdge.setColor(this.style.color);
        }
        StyleData.addHandler(this);
    }

    public void release() {
        if (!this.startEdge.isFinished())
            this.startEdge.onRelease();
        if (!this.endEdge.isFinished())
            this.endEdge.onRelease();
    }

    public void onPull(float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A positive pull feeds the start glow, and zero or negative feeds the end glow.
            if (deltaDistance > 0) {
                this.startEdge.onPull(deltaDistance, displacement);
            } else {
                // The end glow is mirrored, so the touch position is flipped: displacement 0.3
                // becomes 0.7.
                this.endEdge.onPull(deltaDistance, 1.0f - displacement);
            }
        } else {
            EdgeEffect edge;
            if (deltaDistance > 0) {
                edge = this.startEdge;
            } else {
                edge = this.endEdge;
            }
            // Before Lollipop only the single-argument onPull exists, so displacement is dropped.
            edge.onPull(deltaDistance);
        }
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    /**
     * True only when neither glow is still animating.
     */
    public boolean isFinished() {
        return this.startEdge.isFinished() && this.endEdge.isFinished();
    }

    @Override
    public void onStyleChanged() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.startEdge.setColor(this.style.color);
            this.endEdge.setColor(this.style.color);
        }
    }
}
