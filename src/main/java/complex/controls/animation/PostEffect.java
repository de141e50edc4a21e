package complex.controls.animation;

import complex.animations.Animator;
import complex.drawing.Color;
import complex.drawing.Graphics;
import complex.shared.Helper;

/**
 * A border that eases from fromBounds to toBounds while fading out. It removes itself from the page
 * when the animator ends.
 */
public class PostEffect extends ShowEffect {
    @Override
    public void onEnd(final Animator animator, final float time) {
        this.page.removePaintHandler(this);
    }

    @Override
    public void onPaint(Graphics g) {
        // The stroke width is half the margin.
        g.drawGradientRoundRectStroke(this.currentBounds, this.radius, this.radius,
                Color.clampAlpha(this.style.primaryColor, this.alpha),
                Color.clampAlpha(this.style.secondaryColor, this.alpha),
                this.margin / 2.0f);

    }

    @Override
    public void onFrame(Animator animator, float t) {
        // currentBounds holds the current interpolated box and is overwritten every frame.
        this.currentBounds.left = Helper.lerp(this.fromBounds.left, this.toBounds.left, t);
        this.currentBounds.top = Helper.lerp(this.fromBounds.top, this.toBounds.top, t);
        this.currentBounds.right = Helper.lerp(this.fromBounds.right, this.toBounds.right, t);
        this.currentBounds.bottom = Helper.lerp(this.fromBounds.bottom, this.toBounds.bottom, t);
        // Alpha goes from 200 at t=0 down to 0. Example: t=0.25 gives 150.
        this.alpha = Math.round((1.0f - t) * 200);
        this.radius = Helper.lerp(this.end, this.current, t);
        this.page.invalidateView();
    }
}
