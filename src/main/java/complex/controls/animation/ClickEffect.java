/*
 * Draws touch feedback for one component on the app's effect page. The constructor subscribes to
 * the component's TouchEvents. invoke maps each single-pointer touch to a mode: a press starts
 * Down after a 100 delay, a release inside gives Up, and leaving or cancelling gives Leave.
 * startMode registers this paint handler and restarts the shared animator. onFrame repaints the
 * page each frame, and onEnd either chains Down into DownWait or unregisters after Up and Leave.
 * onPaint reads mode, effectMode and the animator value to fade and shape a circle or rounded
 * rectangle over the component.
 */
package complex.controls.animation;

import android.content.Context;
import android.graphics.Point;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

import complex.App;
import complex.EffectPage;
import complex.animations.Animator;
import complex.animations.IEndAnimation;
import complex.controls.Component;
import complex.controls.IPaintHandler;
import complex.controls.style.ClickEffectStyle;
import complex.controls.style.StyleData;
import complex.drawing.Color;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.Helper;
import complex.shared.IObjectHandler;
import complex.shared.Vector2;

public class ClickEffect implements IEndAnimation, IPaintHandler, IObjectHandler {
    // General
    private final Animator animator = new Animator(this, 0, 1, 1, 300);
    private ClickEffectMode effectMode;
    /**
     * Current phase of the press; None means nothing is painted, and it is also the only state in
     * which the delayed Down may start.
     */
    private ClickEffect.AnimationMode mode = ClickEffect.AnimationMode.None;
    /**
     * Set only in startMode; onFrame and onEnd use it, so they rely on startMode having run first.
     */
    private EffectPage effectPage;
    /**
     * Scratch vectors reused by the DownWait circle path on every paint.
     */
    private Vector2 direction = new Vector2();
    private Vector2 center = new Vector2();
    // Settings
    private boolean vibrateOnPress = false;
    private Component component;
    /**
     * Alpha reached at the end of Down and held through DownWait; Up and Leave fade from it to
     * zero.
     */
    private int maxAlpha = 100;
    /**
     * Rebuilt at the start of each onPaint, so the Quad Up and DownWait paths may change it within
     * a frame.
     */
    private Rectangle bounds = new Rectangle();
    /**
     * Holds the parent rectangle, then its intersection with bounds, which becomes the clip when
     * clip is set.
     */
    private Rectangle parentBounds = new Rectangle();
    /**
     * Origin of bounds after passing through component.setLocation; also the translation used when
     * redrawing the component.
     */
    private Point offset = new Point();
    /**
     * Press position from ACTION_DOWN after component.setLocation; the DownWait shape starts from
     * here.
     */
    private Point touchPoint = new Point();
    // Style
    private ClickEffectStyle style;
    /**
     * When true, the component is painted again above the effect in every mode but Up.
     */
    private boolean drawContent = false;
    private boolean clip = false;

    /**
     * Each animator frame only asks the effect page to repaint; onPaint then samples the animator
     * value itself.
     */
    @Override
    public void onFrame(Animator animator, float t) {
        this.effectPage.invalidateView();
    }

    public ClickEffect(Component component) {
        // Defaults to the Clircle shape with the component redrawn over the effect.
        this(component, ClickEffectMode.Clircle, true);
    }

    /**
     * Subscribes to the component's TouchEvents so invoke receives its motion events, and loads
     * the shared ClickEffectStyle that supplies the colour.
     */
    public ClickEffect(Component component, ClickEffectMode effectMode, boolean drawContent) {
        this.component = component;
        this.effectMode = effectMode;
        this.drawContent = drawContent;
        // Register
        component.TouchEvents.add(this);
        // Style
        this.style = (ClickEffectStyle) StyleData.get(ClickEffectStyle.class);
    }

    /**
     * Fetches the effect page and adds this paint handler on every mode change. Up passes 400 to
     * setLength and every other mode passes 300. onEnd decides what follows.
     */
    private void startMode(ClickEffect.AnimationMode mode) {
        this.effectPage = App.getEffectPage();
        this.mode = mode;
        this.effectPage.addPaintHandler(this);
        this.animator.setLength(
                mode == ClickEffect.AnimationMode.Up ?
                        400 : 300);
        this.animator.start();
    }

    @Override
    public void onPaint(Graphics g) {
        // None is the idle state, for instance during the 100 delay before Down starts.
        if (this.mode == ClickEffect.AnimationMode.None)
            return;
        // Cleared every paint so no value from the previous frame carries into the origin.
        this.offset.set(0, 0);
        this.component.setLocation(this.offset);
        this.bounds
                .setBounds(
                        this.offset.x,
                        this.offset.y,
                        this.component.getWidth(),
                        this.component.getHeight());
        Component parent = null;
        int savedState = 0;
        // Clip to parent, if any
        if (this.clip) {
            parent = this.component.getParent();
            // With no parent, no clip is applied and the graphics state is not saved.
            if (parent != null) {
                // Saved so the clip can be undone by restore at the end of onPaint.
                savedState = g.save();
                Point pt = new Point();
                parent.setLocation(pt);
                this.parentBounds
                        .setBounds(
                                pt.x, pt.y,
                                parent.getWidth(), parent.getHeight()
                        );
                // Intersect the parent bounds with the component bounds
                int x1, x2, y1, y2;
                // Example: parent 0,0,100,100 and bounds 80,20,50,30 give x1 80, x2 100, y1 20, y2
                // 50, so the clip is 80,20,20,30.
                x1 = Math.max(this.parentBounds.posX, this.bounds.posX);
                x2 = Math.min(this.parentBounds.posX + this.parentBounds.width, this.bounds.posX + this.bounds.width);
                y1 = Math.max(this.parentBounds.posY, this.bounds.posY);
                y2 = Math.min(this.parentBounds.posY + this.parentBounds.height, this.bounds.posY + this.bounds.height);
                // Disjoint rectangles give a zero-sized clip, which hides the whole effect.
                if (x2 < x1 || y2 < y1) {
                    this.parentBounds.setBounds(0, 0, 0, 0);
                } else {
                    this.parentBounds.posX = x1;
                    this.parentBounds.posY = y1;
                    this.parentBounds.width = x2 - x1;
                    this.parentBounds.height = y2 - y1;
                }
                g.clipToRectangle(this.parentBounds);
            }
        }
        // DownWait keeps the full maxAlpha because neither case below matches it.
        int alpha = maxAlpha;
        float t = this.animator.getValue();
        switch (this.mode) {
            case Down:
                // Fades in with t: t = 0.5 gives alpha 50.
                alpha = Math.min(this.maxAlpha, Math.round(maxAlpha * t));
                break;
            case Up:
            case Leave:
                // Fades out with t: t = 0.25 gives alpha 75, and t = 1 gives 0.
                alpha = Math.max(0, Math.round(maxAlpha * (1.0f - t)));
                break;
        }

        int color = Color.withAlpha(this.style.color, alpha);
        // The release stroke is drawn over the component
        boolean redraw = true;
        switch (this.effectMode) {
            case Clircle:
            case SmallCircle: {
                int cx = this.bounds.posX + this.bounds.width / 2;
                int cy = this.bounds.posY + this.bounds.height / 2;
                int bw = this.bounds.width + this.bounds.height;
                // bw / 4 is integer division before the float conversion: 120x80 gives bw 200 and
                // r 50, while SmallCircle gives 200 / 6 = 33.
                float r = (bw / 4);
                if (this.effectMode == ClickEffectMode.SmallCircle)
                    r = bw / 6;
                g.fillCircle(cx, cy, r, color);
                switch (this.mode) {
                    case Up: {
                        // The ring grows from r at t = 0 to 2r at t = 1, stroked 3 dp wide while
                        // alpha fades.
                        float bigR = t * r * 1.0f + r;
                        g.drawCircleStroke(cx, cy, bigR, color, (float) App.toPixels(3.0f));
                        redraw = false;
                        break;
                    }
                    case DownWait: {
                        // The inner circle grows from zero to r.
                        float bigR = t * r;
                        center.x = cx;
                        center.y = cy;
                        direction.x = touchPoint.x;
                        direction.y = touchPoint.y;
                        direction.x -= center.x;
                        direction.y -= center.y;
                        // The inner circle starts at the touch point, clamped to distance r from
                        // the centre, and slides to the centre as t reaches 1. With r 50, a touch
                        // 30 away sits 15 away at t = 0.5; a touch 80 away starts at 50 and sits
                        // 25 away.
                        if (direction.length() < r) {
                            direction.scale(1.0f - t);
                        } else {
                            direction.normalize();
                            direction.scale((1.0f - t) * r);
                        }
                        // Shifts back from centre-relative to the coordinates used for cx and cy.
                        direction.x += cx;
                        direction.y += cy;
                        g.fillCircle(direction.x, direction.y, bigR, color);
                        break;
                    }
                }
                break;
            }

            case Quad: {
                // Half the shorter side, which gives pill-shaped ends: 120x80 gives 40.
                float cornerRadius = Math.min(this.bounds.width, this.bounds.height) / 2.0f;
                g.fillRoundRectRect(this.bounds, cornerRadius, cornerRadius, color);
                switch (this.mode) {
                    case Up: {
                        // The outline is inflated by t times cornerRadius, and its corner radius
                        // grows by the same amount.
                        float grow = t * cornerRadius;
                        int bigR = (int) grow;
                        bounds.inflate(bigR, bigR);
                        g.drawRoundRectStroke(this.bounds, cornerRadius
                                + grow, color, (float) App.toPixels(3.0f));
                        redraw = false;
                        break;
                    }
                    case DownWait: {
                        // By t, the inner rectangle moves from the touch point at zero size to the
                        // full bounds, and its corner radius scales by t as well.
                        this.bounds.posX = Helper.lerpInt(touchPoint.x, this.bounds.posX, t);
                        this.bounds.posY = Helper.lerpInt(touchPoint.y, this.bounds.posY, t);
                        this.bounds.width = Helper.lerpInt(0, this.bounds.width, t);
                        this.bounds.height = Helper.lerpInt(0, this.bounds.height, t);
                        float bigR = cornerRadius * t;
                        g.fillRoundRectRect(
                                this.bounds,
                                bigR,
                                bigR,
                                color);
                        break;
                    }
                }
                break;
            }
        }
        // Redraw the component over the effect
        if (redraw && this.drawContent) {
            // Draws the content at offset, then undoes the translation so the rest of the frame
            // sees the original transform.
            g.translate(this.offset.x, this.offset.y);

            this.component.draw(g.getCanvas());

            g.translate(-this.offset.x, -this.offset.y);
        }
        // Restore
        if (this.clip) {
            // Undoes the clip set up after the save above.
            g.restore(savedState);
        }
    }

    /**
     * Press phases: Down fades in, DownWait holds while the inner shape settles, and Up and Leave
     * fade out.
     */
    private enum AnimationMode {
        None,
        Down,
        DownWait,
        Up,
        Leave;
    }

    @Override
    public void invoke(Object sender, Object e) {
        MotionEvent event = (MotionEvent) e;
        // Touches are ignored when isEnabledInTree is false or more than one pointer is down.
        if (!this.component.isEnabledInTree())
            return;
        if (event.getPointerCount() != 1)
            return;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.touchPoint.set(
                        (int) event.getX(),
                        (int) event.getY());
                this.component.setLocation(this.touchPoint);
                // A release within 100 goes straight to Up; the pending Down then sees a mode
                // other than None and does nothing.
                this.mode = ClickEffect.AnimationMode.None;
                App.runDelayed(() -> {
                    if (this.mode == ClickEffect.AnimationMode.None) {
                        startMode(ClickEffect.AnimationMode.Down);
                    }
                }, 100L);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Once the effect is fading out, moves are ignored so Leave is not restarted on
                // every move.
                if (this.mode == ClickEffect.AnimationMode.Up || this.mode == ClickEffect.AnimationMode.Leave)
                    return;
                float x = event.getX(), y = event.getY();
                // The inside test is half-open on local coordinates: with width 100, x = 100
                // counts as outside.
                boolean oob = ((0 <= x) && (x < 0 + this.component.getWidth()) && (0 <= y) && (y < this.component
                        .getHeight())) == false;
                if (oob) {
                    startMode(ClickEffect.AnimationMode.Leave);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A press that has already left does not turn into Up.
                if (this.mode == ClickEffect.AnimationMode.Leave)
                    return;
                // canTouch decides between the release ring (Up) and a plain fade (Leave).
                if (this.component
                        .canTouch(event.getX(), event.getY())) {
                    // When set, a successful release also plays the click sound and vibrates for
                    // 50.
                    if (this.vibrateOnPress) {
                        App.playClickSound(SoundEffectConstants.CLICK);
                        Vibrator v = (Vibrator) App.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
                        v.vibrate(50); // milliseconds
                    }
                    startMode(ClickEffect.AnimationMode.Up);
                } else
                    startMode(ClickEffect.AnimationMode.Leave);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // If no animation has started yet, there is nothing to fade out; setting Leave
                // still stops the pending Down from starting.
                if (this.mode != ClickEffect.AnimationMode.None)
                    startMode(ClickEffect.AnimationMode.Leave);
                this.mode = ClickEffect.AnimationMode.Leave;
                break;
        }
    }

    public void release() {
        // Fades the effect out from whatever state it is in.
        startMode(ClickEffect.AnimationMode.Leave);
    }

    @Override
    public void onEnd(Animator animator, float time) {
        // Fade-out modes finish by unregistering, so nothing is painted after they end.
        if (this.mode == ClickEffect.AnimationMode.Up || this.mode == ClickEffect.AnimationMode.Leave) {
            this.effectPage.removePaintHandler(this);
        } else if (this.mode == ClickEffect.AnimationMode.Down) {
            // Down chains into DownWait; DownWait ends with no follow-up and keeps painting until
            // Up or Leave.
            startMode(ClickEffect.AnimationMode.DownWait);
        }
    }

    /**
     * Applies from the next paint, since onPaint reads effectMode each time.
     */
    public void setMode(ClickEffectMode effectMode) {
        this.effectMode = effectMode;
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }
}
