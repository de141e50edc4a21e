/*
 * A lightweight control that keeps its own bounds, padding, measured size and style. It either
 * draws itself into a canvas it is given or, after createView, hands layout and drawing to a
 * native ComponentView. Layout always ends in onLayout, directly or through the native view. There
 * the size is clamped to the maximum and the size and bounds hooks fire. Measuring is cached by
 * the measured flag, which the size-limit setters clear. Single-pointer touches become down, move,
 * up, click and optional long-press callbacks, and the state is saved and restored through IData.
 */
package complex.controls;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import complex.App;
import complex.controls.style.IDefaultStyle;
import complex.controls.style.StyleData;
import complex.drawing.Color;
import complex.drawing.Graphics;
import complex.drawing.Padding;
import complex.drawing.Rectangle;
import complex.drawing.Size;
import complex.shared.Delegate;
import complex.shared.IData;
import complex.shared.IDelegate;
import complex.shared.Serializable;
import complex.shared.UpdateElement;

public class Component extends UpdateElement implements IComponent, IControl, IStyleHandler, IBoundsElement, IInvalidate
{
    private View view;
    private IDefaultStyle style;
    private DockStyle dock = DockStyle.None;
    private Container parent;
    private int measuredWidth;
    private int measuredHeight;
    /**
     * While true, measure skips onMeasure. The min and max setters clear it, and setMeasuredSize
     * and the measured setters set it.
     */
    private boolean measured = false;
    private final Padding padding = new Padding(0);
    private final Rectangle bounds = new Rectangle();
    private final Size minSize = new Size();
    /**
     * Starts at Integer.MAX_VALUE in both directions, so no maximum applies until one is set.
     */
    private final Size maxSize = new Size(Integer.MAX_VALUE, Integer.MAX_VALUE);
    private int backColor;
    private boolean supportLongPress = false;
    /**
     * Downs minus ups seen in single-pointer events. A pending long press fires only if this is
     * still 1 when its delay ends.
     */
    private int pressCount;
    protected Graphics graphics = new Graphics();
    private Object tag;
    private boolean visible = true;
    private boolean enabled = true;
    private final PointF downPoint = new PointF();
    /**
     * Largest distance in pixels, on each axis, between down and up for the release to still count
     * as a click.
     */
    private final int touchSlop = App.toPixels(8.0F);
    private boolean supportLayerSoftware = false;
    /**
     * Listeners receive every motion event before the component's own handling, including
     * multi-pointer events that the rest of onTouchEvent ignores.
     */
    public IDelegate TouchEvents = new Delegate(this);

    /**
     * Registers for style changes at once. The loading constructor below skips this, and onLoaded
     * registers after the fields are restored.
     */
    public Component()
    {
        StyleData.addHandler(this);
    }

    protected Component(IData saveFile)
    {
    }

    public boolean containsPoint(float x, float y)
    {
        // Bounds are in the parent's coordinates, and a hidden or disabled component never reports
        // a hit.
        return bounds.contains(x, y) && visible && enabled;
    }

    public final int getEffectiveBackColor()
    {
        // A back color of 0 counts as unset, so the lookup climbs the parent chain. With no parent
        // the result is 0.
        if (backColor != 0)
            return backColor;
        return parent instanceof Container ? parent.getEffectiveBackColor() : 0;
    }

    @Override
    public int getLeft()
    {
        return bounds.posX;
    }

    public int getRight()
    {
        return bounds.getRight();
    }

    @Override
    public int getTop()
    {
        return bounds.posY;
    }

    public int getBottom()
    {
        return bounds.getBottom();
    }

    @Override
    public int getWidth()
    {
        return bounds.width;
    }

    @Override
    public int getHeight()
    {
        return bounds.height;
    }

    public void getBounds(Rectangle outRect)
    {
        outRect.copyFrom(bounds);
    }

    public void getSize(Rectangle outRect)
    {
        outRect.setBounds(0, 0, bounds.width, bounds.height);
    }

    public void getClientRect(Rectangle clientRect)
    {
        // The client rect is in the component's own coordinates. Example: width 100, padding left
        // 8 and right 4 gives x 8 and width 88.
        final int left = padding.left;
        final int top = padding.top;
        clientRect.setBounds(left, top, bounds.width - (left + padding.right), bounds.height - (top + padding.bottom));
    }

    protected int getPaddingHorizontal()
    {
        return padding.left + padding.right;
    }

    protected int getPaddingVertical()
    {
        return padding.top + padding.bottom;
    }

    protected int getPaddingLeft()
    {
        return padding.left;
    }

    protected int getPaddingRight()
    {
        return padding.right;
    }

    protected int getPaddingBottom()
    {
        return padding.bottom;
    }

    protected int getPaddingTop()
    {
        return padding.top;
    }

    public void setPadding(float left, float top, float right, float bottom)
    {
        // Each side is converted by App.toPixels. The same pixel values go to the native view when
        // one exists, so both drawing paths agree.
        padding.left = App.toPixels(left);
        padding.top = App.toPixels(top);
        padding.right = App.toPixels(right);
        padding.bottom = App.toPixels(bottom);
        if (view != null)
            view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    public void setMaxHeight(float maxHeight)
    {
        maxSize.height = App.toPixels(maxHeight);
        // Clearing measured forces the next measure call to run onMeasure again with the new
        // limit.
        measured = false;
    }

    public void setMaxWidth(float maxWidth)
    {
        maxSize.width = App.toPixels(maxWidth);
        measured = false;
    }

    public void setMeasuredHeight(float height)
    {
        // Setting a measured size directly skips the min/max clamping in setMeasuredSize and marks
        // the size measured, so measure will not recompute it.
        measuredHeight = App.toPixels(height);
        measured = true;
    }

    public void setMeasuredWidth(float width)
    {
        measuredWidth = App.toPixels(width);
        measured = true;
    }

    public void setMinWidth(float minWidth)
    {
        minSize.width = App.toPixels(minWidth);
        measured = false;
    }

    public void setSize(float width, float height)
    {
        // Only the measured size changes, clamped by min and max; the current bounds stay as they
        // are.
        setMeasuredSize(App.toPixels(width), App.toPixels(height));
    }

    public void setMinSize(float minWidth, float minHeight)
    {
        final int width = App.toPixels(minWidth);
        final int height = App.toPixels(minHeight);
        minSize.width = width;
        minSize.height = height;
        measured = false;
    }

    public void setHeight(float height)
    {
        // Position and width are kept. The new height still passes through onLayout's maximum
        // clamp.
        setBounds(bounds.posX, bounds.posY, bounds.width, App.toPixels(height));
    }

    @Override
    protected void load(IData saveFile)
    {
        super.load(saveFile);
        parent = (Container) saveFile.get("parent");
        // padding is final, so the saved values are copied into the existing object field by
        // field.
        Padding savedPadding = (Padding) saveFile.get("padding");
        padding.left = savedPadding.left;
        padding.top = savedPadding.top;
        padding.right = savedPadding.right;
        padding.bottom = savedPadding.bottom;
        visible = (boolean) saveFile.get("visible");
        enabled = (boolean) saveFile.get("enabled");
        dock = DockStyle.getAll()[(int) saveFile.get("dock")];
        measuredWidth = (int) saveFile.get("measuredWidth");
        measuredHeight = (int) saveFile.get("measuredHeight");
        backColor = (int) saveFile.get("backColor");
        tag = saveFile.get("tag");
        // These two keys are read with the current value passed as a fallback, unlike the keys
        // above.
        supportLongPress = (boolean) saveFile.get("supportLongPress", supportLongPress);
        supportLayerSoftware = (boolean) saveFile.get("supportLayerSoftware", supportLayerSoftware);
        // The style is restored by looking up its saved class name in StyleData.
        style = StyleData.get(Serializable.getClass((String) saveFile.get("styleName")));
    }

    @Override
    protected void onLoaded()
    {
        super.onLoaded();
        StyleData.addHandler(this);
    }

    @Override
    public final void layout(int newLeft, int newTop, int newRight, int newBottom)
    {
        // With a native view, layout goes through the view, and ComponentView.onLayout calls back
        // into onLayout. Without one, right and bottom are turned into width and height here.
        if (this.view != null)
        {
            this.view.layout(newLeft, newTop, newRight, newBottom);
        } else
            onLayout(newLeft, newTop, newRight - newLeft, newBottom - newTop);

    }

    @Override
    public final void onLayout(int newLeft, int newTop, int newWidth, int newHeight)
    {
        // Example: with maxSize.width 200, a requested width of 300 is stored as 200.
        final int width = Math.min(newWidth, maxSize.width);
        final int height = Math.min(newHeight, maxSize.height);

        boolean locationChanged = bounds.posX != newLeft || bounds.posY != newTop;
        boolean sizeChanged = bounds.width != width || bounds.height != height;
        // an empty size does not count as a size change
        sizeChanged = sizeChanged && width > 0 && height > 0;

        // The bounds are written before the hooks run, so onSizeChanged and onBoundsChanged see
        // the new values.
        bounds.posX = newLeft;
        bounds.posY = newTop;
        bounds.width = width;
        bounds.height = height;

        // onSizeChanged always runs before onBoundsChanged when both fire.
        if (sizeChanged)
            onSizeChanged();

        if (locationChanged || sizeChanged)
            onBoundsChanged();
    }

    @Override
    public final void measure(int parentWidth, int parentHeight)
    {
        // Once a size is measured, later passes reuse it until invalidateMeasure,
        // setMeasured(false) or a min/max setter clears the flag.
        if (!measured)
        {
            onMeasure(parentWidth, parentHeight);
        }
    }

    @Override
    public void onMeasure(int parentWidth, int parentHeight)
    {
        // By default the component reports its current bounds size, clamped by the min and max
        // sizes.
        setMeasuredSize(bounds.width, getHeight());
    }

    public void refresh()
    {
    }

    protected void onBoundsChanged()
    {
    }

    protected void onStateChanged()
    {
        // Enabled-state changes only trigger a redraw by default.
        invalidateView();
    }

    public void invalidateMeasure()
    {
        measured = false;
    }

    protected void onParentChanged()
    {
    }

    protected void onSizeChanged()
    {
    }

    protected void onTouchCancel()
    {
    }

    protected void requestDockLayout()
    {
        // Only a visible, docked component makes the parent lay out again. A free-positioned
        // component does not affect the dock layout.
        if (parent != null && visible && dock != DockStyle.None)
        {
            parent.updateLayout();
        }
    }

    protected void requestParentLayout()
    {
        if (parent != null)
            parent.updateLayout();
    }

    @Override
    public final void setLocation(Point point)
    {
        // Adds this component's offset and hands the point to the parent to add its own. Example:
        // (5, 5) in a component at (10, 20) becomes (15, 25) before the parent adds its offset.
        point.x += this.bounds.posX;
        point.y += this.bounds.posY;
        if (parent != null)
            parent.setLocation(point);
    }

    public static void setControlBounds(IControl control, int left, int top, int width, int height)
    {
        // Turns width and height into the right and bottom edges that layout expects.
        control.layout(left, top, left + width, top + height);
    }

    public static void layoutControl(IControl control, Rectangle rect)
    {
        control.layout(rect.posX, rect.posY, rect.getRight(), rect.getBottom());
    }

    public static boolean controlContainsPoint(IControl control, float x, float y)
    {
        // The range is half-open: a point exactly at left + width or top + height is outside.
        return control.getLeft() <= x && x < control.getLeft() + control.getWidth()
                && control.getTop() <= y && y < control.getTop() + control.getHeight();
    }

    public Container getParent()
    {
        return parent;
    }

    @Override
    public View getView()
    {
        return view;
    }

    public View createView()
    {
        // The new view must measure again, so the cached measured size is dropped first.
        setMeasured(false);
        setView(new ComponentView(this));
        return this.view;
    }

    public void setView(View newView)
    {
        if (this.view == newView)
            return;
        this.view = newView;
        if (newView != null)
        {
            if (visible)
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.INVISIBLE);

            // The bounds are zeroed before the view is laid out. When the view passes its layout
            // back to onLayout, the change checks then see a difference and the hooks fire.
            if (!this.bounds.isEmpty())
            {
                int left = bounds.posX;
                int top = bounds.posY;
                int right = bounds.getRight();
                int bottom = bounds.getBottom();
                this.bounds.setBounds(0, 0, 0, 0);
                view.layout(left, top, right, bottom);
            }
            view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            view.setBackgroundColor(backColor);

            // The view joins the parent's view group only when the parent already has one.
            if (parent != null && parent.getViewGroup() != null)
                parent.getViewGroup().addView(view);

            // A software layer is used only when requested and only below API level
            // JELLY_BEAN_MR2.
            if (supportLayerSoftware && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void removeView()
    {
        // Clears the reference, so later layout and drawing take the lightweight path.
        setView(null);
    }

    @Override
    public void setParent(Container newParent)
    {
        if (parent == newParent)
            return;
        // onParentChanged runs only when the parent actually changes.
        parent = newParent;
        onParentChanged();
    }

    @Override
    public void setDock(DockStyle newDock)
    {
        if (dock == newDock)
            return;
        dock = newDock;
    }

    public void setStyle(IDefaultStyle style)
    {
        if (this.style == style)
            return;
        this.style = style;
        // The back color follows the style's color, or becomes 0 when the style is cleared.
        setBackColor(style != null ? style.color : 0);
    }

    @Override
    public DockStyle getDock()
    {
        return dock;
    }

    public boolean hasNativeView()
    {
        // True when this component or any ancestor has a native view.
        if (view != null)
            return true;
        if (parent != null)
            return parent.hasNativeView();
        return false;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isEnabledInTree()
    {
        // A component counts as enabled only if it and every ancestor are enabled. isVisibleInTree
        // below applies the same rule to visibility.
        if (!enabled)
            return false;

        if (this.parent != null)
            return this.parent.isEnabledInTree();
        return true;
    }

    public boolean isVisibleInTree()
    {
        if (!visible)
            return false;
        if (this.parent != null)
            return this.parent.isVisibleInTree();
        return true;
    }

    public final void setBackColor(int backColor)
    {
        if (this.backColor == backColor)
            return;
        this.backColor = backColor;
        // The native view's background is updated at once when present. Otherwise the color is
        // used the next time draw runs.
        if (this.view != null)
        {
            this.view.setBackgroundColor(backColor);
        }
    }

    public void setMeasuredSize(int width, int height)
    {
        // The maximum is applied first and the minimum second, so the minimum wins when they
        // conflict. Example: min 50, max 40, request 100 gives 40, then 50.
        this.measuredWidth = Math.min(width, this.maxSize.width);
        this.measuredHeight = Math.min(height, this.maxSize.height);

        this.measuredWidth = Math.max(this.measuredWidth, this.minSize.width);
        this.measuredHeight = Math.max(this.measuredHeight, this.minSize.height);

        measured = true;
    }

    public void setBounds(int left, int top, int width, int height)
    {
        layout(left, top, left + width, top + height);
    }

    @Override
    protected void onDisposed()
    {
        StyleData.removeHandler(this);
        super.onDisposed();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        graphics.setCanvas(canvas);
        // Resolves the lazily created style before the subclass draws.
        getStyle();
        onDraw(graphics);
    }

    public void onDraw(Graphics graphics)
    {

    }

    protected void onLongPress(float x, float y)
    {

    }

    protected void onTouchDown(float x, float y)
    {
    }

    protected void onTouchMove(float x, float y)
    {
    }

    protected void onTouchUp(float x, float y)
    {
    }

    protected void onClick(float x, float y)
    {
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        ((Delegate) TouchEvents).invoke(motionEvent);

        // Only single-pointer events produce the callbacks below. Every event is still consumed by
        // returning true.
        if (motionEvent.getPointerCount() == 1)
        {
            final float x = motionEvent.getX();
            final float y = motionEvent.getY();
            switch (motionEvent.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    pressCount++;
                    downPoint.set(x, y);
                    onTouchDown(x, y);

                    if (supportLongPress)
                    {
                        // A delayed check is scheduled only for the first finger down. After 800
                        // ms it fires onLongPress at the down position if exactly one press is
                        // still counted.
                        if (pressCount == 1)
                        {
                            // still pressed after the delay: treat as a long press
                            App.runDelayed(() ->
                            {
                                if (pressCount == 1)
                                    onLongPress(x, y);
                            }, 800L);
                        }
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    pressCount--;
                    onTouchUp(x, y);

                    // A release counts as a click when it is within touchSlop of the down point on
                    // both axes. Example: with touchSlop 16, down at (10, 10) and up at (20, 12)
                    // is a click.
                    if (Math.abs(downPoint.x - motionEvent.getX()) < touchSlop && Math.abs(downPoint.y - motionEvent.getY()) < touchSlop)
                        onClick(motionEvent.getX(), motionEvent.getY());

                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Resetting the count stops any pending long-press check from firing.
                    pressCount = 0;
                    onTouchCancel();
                    break;
            }
        }

        return true;
    }

    public void setEnabled(boolean enabled)
    {
        if (this.enabled == enabled)
            return;
        this.enabled = enabled;
        onStateChanged();
    }

    @Override
    public void bringToFront()
    {
        if (parent != null)
            parent.moveToFront(this);
    }

    public void invalidateView()
    {
        // Without a native view, a virtual parent is asked to redraw, since it draws this
        // component. Otherwise nothing is invalidated.
        if (this.view != null)
        {
            this.view.invalidate();
        } else if (parent != null && parent.isVirtual())
            parent.invalidateView();
    }

    public Object getTag()
    {
        return this.tag;
    }

    public void setTag(Object tag)
    {
        this.tag = tag;
    }

    @Override
    public int getMeasuredHeight()
    {
        return measuredHeight;
    }

    @Override
    public int getMeasuredWidth()
    {
        return measuredWidth;
    }

    public void setMeasured(boolean measured)
    {
        this.measured = measured;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        if (view != null)
        {
            view.draw(canvas);
        } else
        {
            // In the lightweight path the canvas is in local coordinates. The background is filled
            // only when its alpha is above zero, and then the subclass draws on top.
            if (Color.getAlpha(backColor) > 0)
            {
                this.graphics.setCanvas(canvas);
                graphics.fillRect(0, 0, bounds.width, bounds.height, this.backColor);
            }
            onDraw(canvas);
        }
    }

    @Override
    public void onStyleChanged()
    {
        IDefaultStyle style = getStyle();
        if (style != null)
        {
            // Changing the back color updates the native view's background. When the color is
            // unchanged, the view is invalidated directly.
            if (backColor != style.color)
                setBackColor(style.color);
            else
                invalidateView();
        }
    }

    public IDefaultStyle getStyle()
    {
        // The style is resolved on first use from getStyleClass. The base class returns null, so a
        // plain Component has no style unless setStyle is called.
        if (style == null)
        {
            final Class clazz = getStyleClass();
            if (clazz != null)
                setStyle((IDefaultStyle) StyleData.get(clazz));
        }
        return style;
    }

    protected Class getStyleClass()
    {
        return null;
    }


    public void setSupportLongPress(boolean supportLongPress)
    {
        this.supportLongPress = supportLongPress;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Returning true lets ComponentView carry on with its normal touch dispatch.
        return true;
    }

    public boolean canTouch(float x, float y)
    {
        return true;
    }

    public void setSupportLayerSoftware(boolean supportLayerSoftware)
    {
        this.supportLayerSoftware = supportLayerSoftware;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        if (this.visible == visible)
            return;
        this.visible = visible;
        // INVISIBLE rather than GONE keeps the native view in its parent's layout. A docked parent
        // is then asked to lay out again.
        if (view != null)
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        requestDockLayout();
    }

    @Override
    public final void setVisibility(int visibility)
    {
        setVisible(visibility == View.VISIBLE);
    }

    @Override
    public final int getVisibility()
    {
        return visible ? View.VISIBLE : View.INVISIBLE;
    }

    @Override
    protected void save(IData saveFile)
    {
        super.save(saveFile);

        saveFile.set("parent", parent);
        saveFile.set("padding", padding);
        saveFile.set("visible", visible);
        saveFile.set("enabled", enabled);
        saveFile.set("dock", dock);
        saveFile.set("measuredWidth", measuredWidth);
        saveFile.set("measuredHeight", measuredHeight);
        saveFile.set("backColor", backColor);
        saveFile.set("tag", tag);
        saveFile.set("supportLongPress", supportLongPress);
        saveFile.set("supportLayerSoftware", supportLayerSoftware);
        // The style is saved by class name only when one is set. load reads that name back.
        if(style != null)
            saveFile.set("styleName", style.getClass().getName());
    }
}
