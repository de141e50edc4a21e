/*
 * Base for overlay components that only animate. The component has a transparent background and
 * refuses touch dispatch. Its view is neither focusable nor clickable, so touches fall through to
 * what lies below. Each animator frame invalidates the view. Subclasses read mode, which starts at
 * None, and lastPoint to decide what to draw.
 */
package complex.controls.animation;

import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import complex.animations.Animator;
import complex.animations.IAnimation;
import complex.controls.Component;

public abstract class EffectComponent extends Component implements IAnimation {
    protected final Animator animator = new Animator(this, 0, 1, 1);
    protected PointF lastPoint = new PointF();
    protected AnimationMode mode;

    @Override
    public void onFrame(Animator animator, float t) {
        this.invalidateView();
    }

    public EffectComponent() {
        this.mode = AnimationMode.None;
        this.setBackColor(Color.TRANSPARENT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false means touches are never consumed by the effect.
        return false;
    }

    @Override
    public View createView() {
        View view = super.createView();
        if (view != null) {
            view.setFocusable(false);
            view.setClickable(false);
        }
        return view;
    }

    public enum AnimationMode {
        None,
        Down,
        DownWait,
        Up,
        Leave;
    }
}
