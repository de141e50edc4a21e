/*
 * Holds a number in a minimum to maximum range, 0 to 100 by default, and maps it to the horizontal
 * position of a square thumb inside the client rectangle. Dragging the thumb sets the value
 * directly from the finger offset. A click elsewhere either jumps there or animates there over 150
 * ms, with the animator feeding frame values back through onFrame. Each value change moves the
 * thumb, notifies the change delegate and repaints.
 */
package complex.controls.elements;

import android.graphics.PointF;
import android.graphics.RectF;

import complex.App;
import complex.animations.AnimationMode;
import complex.animations.Animator;
import complex.animations.IAnimation;
import complex.controls.Component;
import complex.drawing.Rectangle;
import complex.shared.Delegate;
import complex.shared.IData;
import complex.shared.IDelegate;

public class TrackComponent extends Component implements IAnimation {

    private boolean dragging;
    /**
     * Thumb left edge when the drag began; moves are added to it as offsets from dragPoint.
     */
    private float dragOrigin;
    private final PointF dragPoint;
    public IDelegate changeDelegate;
    protected final Animator animator;
    protected final Rectangle trackBounds;
    private float maximum;
    private float minimum;
    private float step;
    protected final RectF thumbRect;
    /**
     * Extra horizontal reach in pixels on each side of the thumb that still starts a drag.
     */
    protected float touchSlop;
    private float value;
    private boolean vertical;
    private boolean jumpAnimate;

    public TrackComponent() {
        this.changeDelegate = new Delegate(this);
        // Animates from 0 to 1 by default; onClick replaces that range with the current and target
        // values.
        this.animator = new Animator(this, 0.0f, 1.0f, 1);
        this.trackBounds = new Rectangle();
        this.thumbRect = new RectF();
        this.dragPoint = new PointF();
        this.dragging = false;
        this.touchSlop = (float) App.toPixels((float) 10);
        this.jumpAnimate = true;
        this.vertical = false;
        this.minimum = 0.0f;
        this.maximum = 100.0f;
        this.step = 1.0f;
        this.animator.setMode(AnimationMode.Decelerate);
    }

    public TrackComponent(IData data) {
        super(data);
        this.changeDelegate = new Delegate(this);
        this.animator = new Animator(this, 0.0f, 1.0f, 1);
        this.trackBounds = new Rectangle();
        this.thumbRect = new RectF();
        this.dragPoint = new PointF();
        this.dragging = false;
        this.touchSlop = (float) App.toPixels((float) 10);
        this.jumpAnimate = true;
        this.vertical = false;
        this.minimum = 0.0f;
        this.maximum = 100.0f;
        // This constructor leaves the animator mode to onLoaded.
        this.step = 1.0f;
    }

    private void updateThumbRect() {
        if (!this.trackBounds.isDegenerate()) {
            // The thumb is a square as tall as the track, so its left edge travels over width
            // minus height; e.g. a 200 by 20 track at value 50 of 0 to 100 puts the left edge 90
            // pixels in.
            float thumbSize = ((float) this.trackBounds.height) / 2.0f;
            float thumbLeft = this.trackBounds.posX + (((this.value - this.minimum) / (this.maximum - this.minimum)) * (((float) this.trackBounds.width) - (2.0f * thumbSize)));
            // Centres the thumb vertically, which for a square as tall as the track puts its top
            // on the track top.
            float thumbTop = this.trackBounds.posY + (((float) this.trackBounds.height) / 2.0f) + (-thumbSize);
            this.thumbRect.set(thumbLeft, thumbTop, thumbLeft + (2.0f * thumbSize), thumbTop + (2.0f * thumbSize));
            // Subclass hook, reached only when the track has a non-degenerate size.
            onLayoutChanged();
        }
    }

    public float getMaximum() {
        return this.maximum;
    }

    public float getMinimum() {
        return this.minimum;
    }

    public float getValue() {
        return this.value;
    }

    public boolean isVertical() {
        return this.vertical;
    }

    protected void onLayoutChanged() {
    }

    @Override
    public void onFrame(Animator source, float frameValue) {
        if (source == this.animator) {
            // Animator frames arrive as values, so an animated jump goes through setValue like any
            // other change.
            setValue(frameValue);
        }
    }

    @Override
    protected void onSizeChanged() {
        getClientRect(this.trackBounds);
        updateThumbRect();
    }

    @Override
    protected void onTouchDown(float mouseX, float mouseY) {
        // Only the horizontal position is tested, widened by touchSlop on each side; a press
        // outside it leaves dragging false, so onClick may handle it instead.
        if (mouseX > this.thumbRect.left - this.touchSlop && mouseX < this.thumbRect.right + this.touchSlop) {
            this.dragPoint.set(mouseX, mouseY);
            this.dragOrigin = this.thumbRect.left;
            this.dragging = true;
        }
    }

    @Override
    protected void onTouchUp(float mouseX, float mouseY) {
        this.dragging = false;
    }

    @Override
    protected void onTouchMove(float mouseX, float mouseY) {
        if (this.dragging) {
            // The new thumb left edge is the start edge plus the finger's horizontal travel; e.g.
            // starting at 90 and moving 30 gives a left edge of 120.
            setValue(positionToValue(this.dragOrigin + mouseX - this.dragPoint.x));
        }
    }

    @Override
    protected void onClick(float mouseX, float mouseY) {
        if (!this.dragging) {
            if (this.jumpAnimate) {
                // Subtracting half the track height treats the click point as the thumb's centre
                // rather than its left edge.
                float target = positionToValue(mouseX - (((float) this.trackBounds.height) / 2.0f));
                this.animator.setLength(150);
                this.animator.setRange(this.value, target);
                this.animator.start();
                return;
            }
            setValue(positionToValue(mouseX - (((float) this.trackBounds.height) / 2.0f)));
        }
    }

    protected float positionToValue(float targetCenterX) {
        float radius = ((float) this.trackBounds.height) / 2.0f;
        // Clamps the position between the track start and the right end minus the thumb width,
        // then scales the offset by range over travel length; with the 200 by 20 track, a left
        // edge at 120 maps to 120 * 100 / 180, about 66.7.
        return ((Math.min(((float) this.trackBounds.getRight()) - this.thumbRect.width(), Math.max(this.trackBounds.posX, targetCenterX)) - this.trackBounds.posX) * (this.maximum - this.minimum)) / (((float) this.trackBounds.width) - (2.0f * radius)) + this.minimum;
    }

    public void setJumpAnimate(boolean animate) {
        this.jumpAnimate = animate;
    }

    public void setMaximum(float value) {
        this.maximum = value;
    }

    public void setMinimum(float value) {
        this.minimum = value;
    }

    public void setStep(float value) {
        this.step = value;
    }

    public void setValue(float value) {
        // Equal values return early, so repeated frames or moves to the same spot send no
        // notification.
        if (this.value == value) {
            return;
        }
        this.value = value;
        updateThumbRect();
        onValueChanged();
    }

    protected void onValueChanged() {
        ((Delegate) this.changeDelegate).invoke(null);
        invalidateView();
    }

    @Override
    protected void onLoaded() {
        super.onLoaded();
        this.animator.setMode(AnimationMode.Decelerate);
    }

    @Override
    protected void load(IData data) {
        super.load(data);
        this.vertical = ((Boolean) data.get("vertical")).booleanValue();
        // Fields are set directly without moving the thumb; the thumb is placed on the next size
        // change.
        this.value = ((Float) data.get("value")).floatValue();
        this.minimum = ((Float) data.get("minimum")).floatValue();
        this.maximum = ((Float) data.get("maximum")).floatValue();
        this.step = ((Float) data.get("step")).floatValue();
        this.jumpAnimate = ((Boolean) data.get("jumpAnimate")).booleanValue();
    }

    @Override
    protected void save(IData data) {
        super.save(data);
        data.set("vertical", this.vertical);
        data.set("value", this.value);
        data.set("minimum", this.minimum);
        data.set("maximum", this.maximum);
        data.set("step", this.step);
        data.set("jumpAnimate", this.jumpAnimate);
    }
}
