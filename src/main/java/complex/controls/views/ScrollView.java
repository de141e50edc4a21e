/*
 * Scrolls its content along one axis, vertical by default, following a single-finger drag and then
 * a decelerating fling. interceptTouch records the down point and passes moves to handleDrag.
 * handleDrag turns finger travel into an absolute target position and hands it to scrollBy.
 * scrollBy clamps that target to the range from -getScrollRange() to 0 and calls onScrollChanged.
 * On release, the velocity tracker's offset sets the fling target for animateTo, and each animator
 * frame goes back through scrollBy. Pushing or flinging past either end becomes an edge-effect
 * pull, which drawOverlay paints.
 */
package complex.controls.views;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;

import complex.App;
import complex.animations.AnimationMode;
import complex.animations.Animator;
import complex.animations.IAnimation;
import complex.animations.VelocityTracker;
import complex.controls.Container;
import complex.controls.animation.EdgeEffectHandler;
import complex.drawing.Rectangle;
import complex.shared.IData;

public class ScrollView extends Container implements IAnimation {

  public ScrollView() {
    // A 6-unit distance, converted to pixels by App.toPixels. Movement within a single touch event
    // must reach it before a drag starts or an edge is pulled.
    minActionDelta = App.toPixels(6f);
    // animateTo sets the range and length again before every start, so these values only seed the
    // animator.
    animator = new Animator(this, 0f, 1f, 1);
    animator.setMode(AnimationMode.Decelerate);
  }

  @Override
  protected void onSizeChanged() {

    getClientRect(clientBounds);

    // scrollFraction holds the position as a fraction of the range. After a resize that fraction is
    // applied to the new range: -300 of 600 is -0.5, which becomes -500 of 1000.
    if (scrollFraction.x == 0 && scrollFraction.y == 0) {
      updateLayout();
    } else {
      float offset = getScrollRange() * scrollFraction.y;
      scrollBy(getScrollRange() * scrollFraction.x, offset);
    }

  }

  @Override
  protected void onLoaded() {
    super.onLoaded();
    // The IData constructor creates no animator, so a loaded instance gets its decelerating
    // animator here.
    animator = new Animator(this, 0f, 1f, 1);
    animator.setMode(AnimationMode.Decelerate);
  }

  public ScrollView(IData data) {
    super(data);
  }

  //region Field

  private final PointF scrollFraction = new PointF();
  private final VelocityTracker velocityTracker = new VelocityTracker();
  private final EdgeEffectHandler edgeEffect = new EdgeEffectHandler();
  /**
   * Extra travel taken from the finger's speed. On release it is added to the current position to
   * give the fling target, and it is zeroed whenever a move does not drag.
   */
  private final PointF flingOffset = new PointF();

  private Animator animator;
  /**
   * The point from the previous touch event. handleDrag overwrites it on every call, so its
   * offsets are per-event steps.
   */
  private final PointF downPoint = new PointF();
  /**
   * The anchor for the current drag stroke. Finger travel since this point is added to
   * startPosition to give the new position.
   */
  private final PointF prevPoint = new PointF();
  /**
   * Zero or negative on each axis: 0 shows the start of the content, -getScrollRange() the end.
   */
  protected final PointF scrollPosition = new PointF();
  private final PointF startPosition = new PointF();

  private final Rectangle clientBounds = new Rectangle();

  private boolean isDragging = false;
  private boolean touchBlocked = false;
  /**
   * Set when a touch lands while a fling is running. The touch stops the fling, and the matching
   * up or cancel event is then consumed so children do not take it as a tap.
   */
  private boolean wasAnimating = false;
  private boolean vertical = true;
  private boolean handlesTouch = true;
  private int minActionDelta;

  //endregion

  //region Public

  public void animateTo(int duration, float x, float y) {
    if (animator.isRunning()) {
      animator.stop();
    }
    animator.setLength(duration);

    // Only the coordinate on the scroll axis is animated; the other target coordinate is ignored.
    if (vertical) {
      animator.setRange(scrollPosition.y, y);
    } else {
      animator.setRange(scrollPosition.x, x);
    }
    animator.start();
  }


  @Override
  public void clearControls() {
    scrollPosition.set(0, 0);
    super.clearControls();
  }

  @Override
  public void drawOverlay(Canvas canvas) {
    // Edges are drawn only on the main thread.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      // drawEdges returns true while the glow is still changing, so the view keeps asking for
      // another frame until it settles.
      boolean draw = edgeEffect.drawEdges(canvas, clientBounds);
      if (draw)
        invalidateView();
    }
  }

  @Override
  public boolean interceptTouch(MotionEvent event) {

    // Multi-finger events are never intercepted or handled here.
    if(event.getPointerCount() != 1)
      return false;

    if (handlesTouch) {

      boolean result = false;

      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          touchDown(event.getX() ,event.getY() );
          break;
        case MotionEvent.ACTION_MOVE:
          // After a drag has begun, every move is intercepted without re-testing the threshold.
          result = isDragging || handleDrag(event.getX() ,event.getY() );
          break;
        case MotionEvent.ACTION_UP:
          result = wasAnimating;
          wasAnimating = false;
          break;
        case MotionEvent.ACTION_CANCEL:
          result = wasAnimating;
          wasAnimating = false;
          break;

        case MotionEvent.ACTION_POINTER_DOWN:
          break;
        case MotionEvent.ACTION_POINTER_UP:
          break;
      }
      // Returning true keeps the event from the children and skips onTouchEvent; otherwise the
      // event is also handled here and still passed on.
      if (result) return true;
    }

    onTouchEvent(event);
    return false;

  }

  @Override
  public void onFrame(Animator animator, float value) {
    if (animator == this.animator) {
      // The same value is passed for both axes because scrollBy reads only the one on the scroll
      // axis. The value is truncated to whole pixels.
      float offset = (int) value;
      scrollBy(offset, offset);
    }
  }

  //endregion

  //region Overridable

  protected float getScrollRange() {
    // A range of 0 clamps every position to 0, so this base class never moves unless a subclass
    // returns its content overflow.
    return 0;
  }

  public boolean isScrolling() {
    // True only while a fling or animateTo runs, not during a finger drag.
    return animator.isRunning();
  }

  public boolean isVertical() {
    return vertical;
  }

  protected void onScrollChanged() {
    updateLayout();
  }

  @Override
  protected void onTouchDown(float x ,float y ) {
    // When touches are intercepted, interceptTouch already ran touchDown, so it is skipped here to
    // avoid a second reset.
    if (!handlesTouch) {
      touchDown(x ,y );
    }
  }

  @Override
  protected void onTouchMove(float x ,float y ) {
    handleDrag(x ,y );
  }

  @Override
  protected void onTouchUp(float x ,float y ) {
    if (isDragging) {
      // The fling target is current position plus flingOffset, animated over 1500 with the
      // decelerate curve.
      animateTo(1500, scrollPosition.x + flingOffset.x, scrollPosition.y + flingOffset.y);
    }
    isDragging = false;
    edgeEffect.release();
    wasAnimating = false;
  }


  public void setVertical(boolean value) {
    vertical = value;
    edgeEffect.setHorizontal(value);
  }

  @Override
  protected void load(IData data) {
    super.load(data);
    vertical = (boolean) data.get("vertical");
    minActionDelta = (int) data.get("minActionDelta");
  }

  @Override
  protected void save(IData data) {
    super.save(data);
    data.set("vertical", vertical);
    data.set("minActionDelta", minActionDelta);
  }

  /**
   * Returns whether the finger is scrolling the content. It does nothing while touchBlocked is
   * set.
   */
  protected boolean handleDrag(float x ,float y ) {

    if (!touchBlocked) {
      if (vertical) {
        float offset = y - downPoint.y;
        if (Math.abs(offset) >= minActionDelta) {

          // Content can follow the finger only if it is not already at the end it is moving
          // toward. A downward move needs position below 0, and an upward move needs position
          // above -range.
          if ((offset > 0 && scrollPosition.y < 0) || (offset < 0 && scrollPosition.y > -getScrollRange())) {
            edgeEffect.release();
            isDragging = true;
          } else {
            // At an end, the step becomes an edge pull scaled by view height, placed at the
            // finger's horizontal fraction. The drag anchor is rebased here so a later reversal
            // scrolls from the current point.
            edgeEffect.onPull(offset / getHeight(), (x / getWidth()));
            prevPoint.set(downPoint);
            startPosition.set(scrollPosition.x, scrollPosition.y);
          }
        }
      } else {
        float offset = x - downPoint.x;
        if (Math.abs(offset) >= minActionDelta) {
          if ((offset > 0 && scrollPosition.x < 0) || (offset < 0 && scrollPosition.x > -getScrollRange())) {
            edgeEffect.release();
            isDragging = true;

          } else {
            edgeEffect.onPull(offset / getWidth(), (getHeight() - y) / getHeight());
            prevPoint.set(downPoint);
            startPosition.set(scrollPosition.x, scrollPosition.y);
          }
        }
      }

      if (isDragging) {
        velocityTracker.computeVelocity(0.3f, x, y, flingOffset);
        if (vertical) {
          // The target is absolute, not a step. For example, start -100, anchor y 400 and finger
          // at 350 give -150, which scrollBy then clamps.
          scrollBy(0, startPosition.y + (y - prevPoint.y));
        } else {
          scrollBy(startPosition.x + (x - prevPoint.x), 0);
        }
      } else {
        flingOffset.set(0, 0);
      }

      if (!edgeEffect.isFinished()) {
        invalidateView();
      }

      downPoint.set(x ,y );
      return isDragging;
    }
    return false;

  }

  /**
   * Resets drag state for a new gesture, anchoring at the touch point and current position.
   * Stopping any running animation makes a touch halt a fling.
   */
  private void touchDown(float x ,float y ) {
    touchBlocked = false;
    edgeEffect.release();
    downPoint.set(x, y);
    prevPoint.set(downPoint);
    startPosition.set(scrollPosition.x, scrollPosition.y);
    isDragging = false;
    wasAnimating = animator.isRunning();
    animator.stop();
    velocityTracker.addPosition(x ,y );
  }

  /**
   * Moves to the absolute position x or y on the scroll axis, clamped to from -getScrollRange() to
   * 0. With range 600, a request of 50 becomes 0 and -700 becomes -600. A real change stores the
   * new fraction and calls onScrollChanged.
   */
  private void scrollBy(float x, float y) {

    if (vertical) {

      float offset = y;
      float minOffset = Math.min(0, offset);
      float scrollRange = getScrollRange();
      float maxOffset = Math.max(-scrollRange, minOffset);
      offset = Math.min(0, maxOffset);

      if (offset != scrollPosition.y) {
        scrollPosition.y = offset;
        scrollFraction.y = offset / scrollRange;
        onScrollChanged();
        return;
      } else if (y >= 0 || y < -scrollRange) {

        // A fling has hit an end. Its remaining progress is turned into an edge pull, pointing the
        // same way as the out-of-range request, and the fling stops.
        if (animator.isRunning()) {

          float velocity = -animator.getProgress();
          animator.stop();

          float direction = y != 0 ? y / Math.abs(y) : 1;

          edgeEffect.onPull((velocity * 0.4f) * direction, 0.5f);

          if (!edgeEffect.isFinished()) {
            invalidateView();
          }
        }

        if (!edgeEffect.isFinished()) {
          invalidateView();
        }
      } else {
        // The position is unchanged but inside the range, so there is nothing more to do.
        return;
      }
    } else {
      float offset = x;
      float minOffset = Math.min(0, offset);
      float scrollRange = getScrollRange();
      float maxOffset = Math.max(-scrollRange, minOffset);
      offset = Math.min(0, maxOffset);
      if (offset != scrollPosition.x) {
        scrollPosition.x = offset;
        scrollFraction.x = offset / scrollRange;
        onScrollChanged();
        return;
      } else {
        if ((x >= 0 || x < -scrollRange)) {

          if (animator.isRunning()) {

            float velocity = -animator.getProgress();
            animator.stop();

            float direction = x != 0 ? x / Math.abs(x) : 1;
            edgeEffect.onPull((velocity * 0.4f) * direction, 0.5f);

            if (!edgeEffect.isFinished()) {
              invalidateView();
            }
          }
        } else {
          return;
        }
      }
    }

    // Reached only when a request pushes past an end. Ending the drag makes the next move re-test
    // the threshold and pull the edge.
    isDragging = false;
  }
  //endregion

}
