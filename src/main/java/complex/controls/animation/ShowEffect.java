/*
 * Abstract base holding the shared state of an animated show effect: an animator running from 0 to
 * 1 that reports back to this object, start, current and target bounds, a paint, and a style
 * looked up from StyleData.
 */
package complex.controls.animation;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import complex.App;
import complex.EffectPage;
import complex.animations.Animator;
import complex.animations.IEndAnimation;
import complex.controls.IActionControl;
import complex.controls.IPaintHandler;
import complex.controls.style.ShowEffectStyle;
import complex.controls.style.StyleData;
import complex.drawing.Rectangle;
import complex.shared.Disposable;

public abstract class ShowEffect extends Disposable implements IEndAnimation, IPaintHandler {
    /**
     * This object is passed as the handler, so the animator's callbacks come back to the subclass.
     */
    protected Animator animator = new Animator(this, 0F, 1F, 1);
    protected final RectF fromBounds = new RectF();
    protected final RectF currentBounds = new RectF();
    protected final RectF toBounds = new RectF();
    protected final Point offset = new Point();
    protected final Paint paint = new Paint();
    protected final Rectangle area = new Rectangle();

    protected EffectPage page;
    protected IActionControl control;
    protected int alpha;
    protected float radius, end, current;
    /**
     * Converted by App.toPixels once, when the effect is constructed.
     */
    protected float margin = App.toPixels(20F);
    /**
     * The result is cast, so StyleData must return a ShowEffectStyle for this class or
     * construction throws.
     */
    protected ShowEffectStyle style = (ShowEffectStyle)StyleData.get(ShowEffectStyle.class);

    public IActionControl getControl() {
        return control;
    }
}
