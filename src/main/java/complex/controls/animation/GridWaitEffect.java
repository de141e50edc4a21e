package complex.controls.animation;

import complex.App;
import complex.animations.IAnimator;

public class GridWaitEffect extends WaitEffect {
    private float offset;

    @Override
    public void onUpdate(IAnimator from, float time) {
        // The offset advances in proportion to time, scaled by toPixels(40).
        this.offset += time * App.toPixels(40.0f);
        // The grid repeats every 40 dp, so the offset wraps within one cell.
        this.offset %= App.toPixels(40.0f);
    }
}
