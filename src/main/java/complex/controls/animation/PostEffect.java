package complex.controls.animation;

import complex.animations.Animator;
import complex.drawing.Color;
import complex.drawing.Graphics;
import complex.shared.Helper;

/**
 * A border that eases from bounds to endBounds while fading out. It removes itself from the page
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
        g.drawGradientRoundRectStroke(this.startBounds, this.start, this.start,
                Color.clampAlpha(this.style.primaryColor, this.state),
                Color.clampAlpha(this.style.secondaryColor, this.state),
                this.margin / 2.0f);

    }

    @Override
    public void onFrame(Animator animator, float t) {
        // startBounds holds the current interpolated box and is overwritten every frame.
        this.startBounds.left = Helper.lerp(this.bounds.left, this.endBounds.left, t);
        this.startBounds.top = Helper.lerp(this.bounds.top, this.endBounds.top, t);
        this.startBounds.right = Helper.lerp(this.bounds.right, this.endBounds.right, t);
        this.startBounds.bottom = Helper.lerp(this.bounds.bottom, this.endBounds.bottom, t);
        // Alpha goes from 200 at t=0 down to 0. Example: t=0.25 gives 150.
        this.state = Math.round((1.0f - t) * 200);
        this.start = Helper.lerp(this.end, this.current, t);
        this.page.invalidateView();
    }
}
