/*
 * Animates an action control opening or closing by drawing a bitmap snapshot of it inside a
 * rounded clip whose rectangle, opacity and corner radius are interpolated. open or hide sets
 * direction and calls start. start fixes the anchor and full areas, lays the control out over the
 * full area, reuses or reallocates the snapshot and renders it off the calling thread. When
 * rendering completes, the effect becomes a paint handler and running is set; the first paint then
 * starts the animator, whose frames move currentBounds between fromBounds and toBounds. onEnd
 * clears control, which hide checks before reusing this instance.
 */
package complex.controls.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.AsyncTask;
import android.view.View;

import complex.App;
import complex.animations.Animator;
import complex.controls.Component;
import complex.controls.IActionControl;
import complex.controls.IBoundsElement;
import complex.drawing.Color;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.Helper;
import complex.shared.IAsyncHandler;

public abstract class ActionControlAnimator extends ShowEffect
{
  /**
   * 1 for opening and -1 for closing; it also becomes the animator's direction.
   */
  protected int direction;
  /**
   * True from snapshot completion until onEnd; onPaint starts the animator only while it is set.
   */
  protected boolean running;
  /**
   * Reused across runs while its size matches the area; recycled on dispose.
   */
  protected Bitmap snapshot;
  protected final Rectangle anchorBounds;
  PostEffect postEffect = new PostEffect();

  private Path clipPath = new Path();

  /**
   * Length of this effect's animator; hideDuration is only used for the post effect.
   */
  protected int showDuration = 250;
  protected int hideDuration = 500;

  // Renders the control into the snapshot in the background, then starts the effect.
  private final IAsyncHandler snapshotHandler = new IAsyncHandler()
  {
    @Override
    public void run()
    {
      Canvas c = new Canvas();
      c.setBitmap(ActionControlAnimator.this.snapshot);
      ActionControlAnimator.this.snapshot.eraseColor(0);
      // Drawing under Graphics.LOCK keeps this background render from overlapping other drawing
      // guarded by the same lock.
      synchronized (Graphics.LOCK)
      {
        ActionControlAnimator.this.control.draw(c);
      }
    }

    @Override
    public void onComplete()
    {
      // Any post effect still animating is stopped, and the first frame is forced at 0 for opening
      // or 1 for closing so that currentBounds matches the end the animator starts from.
      ActionControlAnimator.this.postEffect.animator.stop();
      ActionControlAnimator.this.page.addPaintHandler(ActionControlAnimator.this);
      ActionControlAnimator.this.running = true;
      if (ActionControlAnimator.this.direction > 0) {
        ActionControlAnimator.this.onFrame(ActionControlAnimator.this.animator, 0.0F);
      }
      else ActionControlAnimator.this.onFrame(ActionControlAnimator.this.animator, 1.0F);
    }
  };

  /**
   * Opening goes from the full area to that area inset by 20dp, with corner radius from 20dp to 0.
   * Closing goes from the control's bounds to those bounds grown by 20dp, with radius from 20dp to
   * 10dp. Alpha is 200 and the length is hideDuration; without a bounds element only the control
   * is assigned.
   */
  protected void configurePostEffect()
  {
    PostEffect e = this.postEffect;

    e.control = this.control;
    IBoundsElement ab = this.control.getBoundsElement();
    if (ab == null) {
      return;
    }
    e.page = App.getEffectPage();
    e.alpha = 200;
    e.current = App.toPixels(20);
    int marg = App.toPixels(20);
    if (this.direction > 0) {
      e.end = 0.0F;
      e.fromBounds.set(this.area.posX, this.area.posY, this.area.getRight(), this.area.getBottom());
      e.toBounds.set(e.fromBounds);
      e.toBounds.inset(marg, marg);
    } else {
      e.end = App.toPixels(10);
      e.offset.set(0, 0);
      ab.setLocation(e.offset);
      e.fromBounds.set(e.offset.x, e.offset.y, e.offset.x + ab.getWidth(), e.offset.y + ab.getHeight());
      e.toBounds.set(e.fromBounds);
      e.toBounds.inset(-marg, -marg);
    }
    e.currentBounds.set(e.fromBounds);
    e.animator.setLength(this.hideDuration);
    e.animator.startWithDirection(1);
    e.page.addPaintHandler(e);
  }

  protected ActionControlAnimator()
  {
    this.running = false;
    this.anchorBounds = new Rectangle(); } 
  public boolean isClosing() { return this.direction < 0; }


  @Override
  protected void onDisposed() {
    if (this.snapshot != null) {
      this.snapshot.recycle();
      this.snapshot = null;
    }
    super.onDisposed();
  }

  @Override
  public void onEnd(Animator animator, float val) {
    // Clears the snapshot for reuse, and releases control so a later open() or hide() can start.
    this.snapshot.eraseColor(0);
    this.running = false;
    onFinished();
    // The live control is refreshed only after an opening run.
    if (this.direction > 0) {
      this.control.refresh();
    }
    this.control = null;
  }

  protected void onFinished()
  {
  }

  /**
   * An idle instance runs the close itself; while it is still busy with a control, the close goes
   * to AlphaAnimator.instance instead.
   */
  public void hide(IActionControl control) {
    if (this.control == null) {
      this.direction = -1;
      start(control);
    } else {
      AlphaAnimator.instance.hide(control);
    }
  }

  /**
   * Nothing starts when the control has no bounds element, and control stays unset in that case.
   */
  private void start(IActionControl control) {
    if (control.getBoundsElement() == null) {
      return;
    }
    this.control = control;
    this.page = App.getEffectPage();
    this.page.setBlocking(true);
    computeBounds(this.anchorBounds);
    computeFullBounds(this.area);
    this.fromBounds.set(this.anchorBounds.posX, this.anchorBounds.posY, this.anchorBounds.getRight(), this.anchorBounds.getBottom());
    this.alpha = 255;
    this.toBounds.set(this.area.posX, this.area.posY, this.area.getRight(), this.area.getBottom());
    this.end = 0.0F;
    this.current = App.toPixels(20);
    // Opening begins at the anchor rect and closing at the full area.
    if (this.direction > 0) this.currentBounds.set(this.fromBounds); else
      this.currentBounds.set(this.toBounds);
    this.control.layout(this.area.posX, this.area.posY, this.area.getRight(), this.area.getBottom());
    if (((this.control instanceof Component)) && (this.control.getView() == null)) {
      ((Component)this.control).createView();
    }
    // A size mismatch forces a new ARGB_8888 bitmap the size of the area; createBitmap rejects a
    // zero width or height.
    if ((this.snapshot != null) && (
      (this.snapshot.getWidth() != this.area.width) || (this.snapshot.getHeight() != this.area.height))) {
      this.snapshot.recycle();
      this.snapshot = null;
    }

    if (this.snapshot == null) {
      this.snapshot = Bitmap.createBitmap(this.area.width, this.area.height, Bitmap.Config.ARGB_8888);
    }
    this.animator.setLength(this.showDuration);
    this.animator.setDirection(this.direction);
    // The snapshot is rendered on the AsyncTask thread pool through App.runHandler, so it is not
    // ready when start returns.
    AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> App.runHandler(this.snapshotHandler));
  }

  public void open(IActionControl control)
  {
    this.direction = 1;
    start(control);
  }

  @Override
  public void onPaint(Graphics g)
  {
    this.clipPath.reset();
    this.clipPath.addRoundRect(this.currentBounds, this.radius, this.radius, Path.Direction.CW);
    this.clipPath.close();
    int clip = g.save();
    g.clipPath(this.clipPath);
    this.paint.setAlpha(this.alpha);
    g.drawBitmap(this.snapshot, this.currentBounds, this.paint);
    g.drawGradientRoundRectStroke(this.currentBounds, this.radius, this.radius, Color.clampAlpha(this.style.primaryColor, this.alpha), Color.clampAlpha(this.style.secondaryColor, this.alpha), this.margin);
    g.restore(clip);
    // The animator starts on the first paint after the snapshot is ready, so the first drawn frame
    // is the one forced in onComplete.
    if ((this.running) && (!this.animator.isRunning())) {
      this.animator.start();
    } else {
      // When closing, a control that is still View.VISIBLE is set to INVISIBLE.
      if ((this.direction < 0) && (this.control.getVisibility() == View.VISIBLE))
        hideControl();
    }
  }

  protected void hideControl() {
    this.control.setVisibility(View.INVISIBLE);
  }
  /**
   * Anchor rect is the location the bounds element reports, with its width and height.
   */
  protected void computeBounds(Rectangle area) {
    IBoundsElement ab = this.control.getBoundsElement();
    this.offset.set(0, 0);
    ab.setLocation(this.offset);
    area.setBounds(this.offset.x, this.offset.y, ab.getWidth(), ab.getHeight());
  }

  @Override
  public void onFrame(Animator target, float val) {
    this.currentBounds.left = Helper.lerp(this.fromBounds.left, this.toBounds.left, val);
    this.currentBounds.top = Helper.lerp(this.fromBounds.top, this.toBounds.top, val);
    this.currentBounds.right = Helper.lerp(this.fromBounds.right, this.toBounds.right, val);
    this.currentBounds.bottom = Helper.lerp(this.fromBounds.bottom, this.toBounds.bottom, val);
    // Opacity climbs from 100 at val 0 to 255 at val 1; at 0.5 it is 100 + round(77.5) = 178.
    this.alpha = (100 + Math.round(155.0F * val));
    // The corner radius goes from current toward end.
    this.radius = Helper.lerp(this.current, this.end, val);
    this.page.invalidateView();
  }
  /**
   * Full area is the root container's size, placed at the origin.
   */
  protected void computeFullBounds(Rectangle area) {
    Component root = App.getRootContainer();
    area.posX = 0;
    area.posY = 0;
    area.width = root.getWidth();
    area.height = root.getHeight();
  }
}
