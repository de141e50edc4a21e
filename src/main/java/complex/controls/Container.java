/*
 * Holds an ordered list of child controls and keeps them measured, laid out, drawn and fed
 * touches. It does this either through real Android child views hosted in a ContainerView or, in
 * virtual mode, by drawing the children itself and routing touches to the child under the finger.
 * List order is the z-order: drawControls paints in index order, findChildAt searches backwards,
 * and moveToFront moves a child to the end. Adding or removing a docked child while a view exists,
 * or moving a docked child forward, calls updateLayout, which hands the work to an ILayout. load
 * and save persist the flags, the spacing and, optionally, the children under matching keys.
 */
package complex.controls;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import complex.App;
import complex.collections.Array;
import complex.collections.ICollection;
import complex.drawing.Size;
import complex.shared.IData;

public class Container extends Component  implements IContainer {

    /**
     * Children in z-order, so the last entry is drawn last and hit-tested first; stays null until
     * a constructor, load or onLoaded supplies it.
     */
    private Array controls;
    private boolean saveControls = false;
    private boolean virtualMode = false;
    /**
     * When true, every Container added through addAt is switched to virtual mode before it is
     * inserted.
     */
    private boolean childVirtualMode = false;
    /**
     * Gap in pixels left after each docked or flowed child; width is the horizontal gap, height
     * the vertical one.
     */
    private Size spacing;


    /**
     * Child that receives the current gesture in virtual mode; it is chosen on ACTION_DOWN and
     * cleared on ACTION_UP.
     */
    private Component touchTarget;

    /**
     * Android view for this container; null when none was created or after removeView.
     */
    private ViewGroup viewGroup;


    public Container(IData data) {
        super(data);

    }


    public Container() {
        spacing = new Size();
        if (controls == null)
            controls = new Array();
    }

    /**
     * Searches from the end of the list, so the topmost child, which drawControls paints last,
     * wins where children overlap. Non-Component children are never hit, and null means no child
     * contains the point.
     */
    public Component findChildAt(float x, float y){

        for (int i = controls.count()-1; i >= 0; i--) {
            IControl c = (IControl) controls.get(i);
            if (c instanceof Component) {
                Component cc = (Component)c;
                if (cc.containsPoint(x, y))
                return cc;
            }
        }
        return null;
    }


    @Override
    protected void load(IData data) {
        super.load(data);


        // These keys must be present, since unboxing a null Boolean throws NullPointerException.
        saveControls = (Boolean) data.get("saveControls");
        virtualMode = (Boolean) data.get("virtual");
        childVirtualMode = (Boolean) data.get("childVirtual");

        // Without saved controls the field keeps what it held; onLoaded puts in an empty Array if
        // it is still null.
        if (saveControls) {
            controls = (Array) data.get("controls");
        }

        spacing = (Size) data.get("inflate");
    }

    @Override
    protected void onLoaded() {
        super.onLoaded();
        // Guarantees a non-null list after loading, so the loops elsewhere need no null checks.
        if (controls == null)
            controls = new Array();
    }

    @Override
    protected void onDisposed() {
        controls.clear();
        super.onDisposed();
    }

    @Override
    public void refresh() {
        // Only Component and IActionControl children are refreshed; other controls are skipped.
        for (int i = 0; i < controls.count(); i++) {
            IControl c = (IControl) controls.get(i);
            if (c instanceof Component)
                ((Component) c).refresh();
            else if (c instanceof IActionControl)
                ((IActionControl) c).refresh();
        }
    }


    /**
     * Layout runs only while the container is not active and has a positive width and height; a
     * layout skipped while active is caught up by notifyDeactivated.
     */
    public final void updateLayout() {
        if (!isActive() && ( getWidth() > 0 && getHeight() > 0))
            performLayout();
    }


    /**
     * Builds the default ContainerLayout lazily on first use; ListLayoutContainer overrides this
     * to place children its own way.
     */
    protected void performLayout() {
        if (layout == null)
            layout = new ContainerLayout(this);

        layout.layout();
    }

    private ILayout layout;

    public final boolean isVirtual() {
        return virtualMode;
    }

    @Override
    protected void notifyDeactivated() {
        super.notifyDeactivated();
        updateLayout();
    }


    @Override
    protected void onSizeChanged() {
        updateLayout();
    }


    /**
     * Copies the values instead of returning the Size, so ContainerLayout cannot change this
     * container's own spacing.
     */
    public void copySpacing(Size target) {
        target.width = spacing.width;
        target.height = spacing.height;
    }



    @Override
    public void onDraw(Canvas canvas) {
        // Points the shared graphics at this canvas before the graphics-based onDraw overload
        // paints.
        graphics.setCanvas(canvas);
        getStyle();
        onDraw(graphics);

        // virtual children have no views of their own, so the container draws them
        if (virtualMode)
            drawControls(canvas);

    }


    @Override
    public void drawOverlay(Canvas overlay) {

    }


    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public int getVerticalSpacing() {
        return spacing.height;
    }

    public int getHorizontalSpacing() {
        return spacing.width;
    }

    /**
     * Sums the measured sizes of visible children along their dock axis, adding spacing only for
     * children with a non-zero size, and takes the maximum across that axis when this container's
     * own dock runs that way. Example: this container docked Left, spacing 4 by 4, Top children of
     * 50x20 and 80x30 give height 20+30+8 and width max(54, 84) = 84, before padding. The result
     * is capped at w and h.
     */
    public void measureControls(int w, int h) {

        DockStyle dock = getDock();

        int measureWidth= 0;
        int measureHeight= 0;

        int cw = 0;
        int ch = 0;

        for (int i=0; i< Controls().count(); i++ ) {
            IControl c = (IControl) Controls().get(i);
            if (c.getVisibility() == View.VISIBLE) {
                c.measure(w, h);
                switch (c.getDock()) {
                    case Top:
                    case Bottom:
                        measureHeight = measureHeight + c.getMeasuredHeight();
                        if (c.getMeasuredHeight()>0)
                            ch+=spacing.height;
                        if (dock == DockStyle.Left || dock==DockStyle.Right || dock==DockStyle.CenterHorizontal)
                            measureWidth = Math.max(measureWidth, c.getMeasuredWidth()+spacing.width);
                        break;
                    case Left:
                    case Right:
                    case CenterHorizontal:
                        measureWidth = measureWidth + c.getMeasuredWidth();
                        if (c.getMeasuredWidth() > 0 )
                            cw+=spacing.width;
                        if (dock == DockStyle.Top || dock==DockStyle.Bottom)
                            measureHeight = Math.max(measureHeight, c.getMeasuredHeight()+  spacing.height);
                        break;
                    case Fill:
                        measureWidth = measureWidth + c.getMeasuredWidth();
                        measureHeight = measureHeight +c.getMeasuredHeight();
                        if (c.getMeasuredWidth()>0)
                            cw+=spacing.width;
                        if (c.getMeasuredHeight()>0)
                            ch+=spacing.height;
                        break;
                }
            }
        }

        setMeasuredSize(Math.min(w, cw + measureWidth + getPaddingHorizontal()), Math.min(h, ch +measureHeight+getPaddingVertical()));
    }

    public void setVirtual(boolean isVirtual) {
        virtualMode = isVirtual;
    }

    /**
     * Shifts the canvas to each child's left and top and back again, so every child paints in its
     * own coordinates from this container's origin.
     */
    protected void drawControls(Canvas canvas){
        for (int i = 0; i < controls.count(); i++) {
            IControl control = (IControl) controls.get(i);

            int top = control.getTop();
            int left = control.getLeft();
            canvas.translate(left, top);
            control.draw(canvas);
            canvas.translate(-left, -top);
        }
    }
    /**
     * Returns the live list, not a copy, so changes made through it skip addAt and removeControl.
     */
    public ICollection Controls() {
        return controls;
    }




    @Override
    public void removeView() {
        if (!virtualMode)
            detachControls();
        viewGroup = null;
        setView(null);
    }

    /**
     * Empties the list and the view group without calling setParent(null) or onControlRemoved for
     * the children.
     */
    public void clearControls(){
        controls.clear(false);
        if (viewGroup!=null)
            viewGroup.removeAllViews();

    }

    /**
     * Invalidation spreads to every Component child, and through nested containers recursively.
     */
    @Override
    public void invalidateMeasure() {
        super.invalidateMeasure();
        for (int i = 0; i < controls.count(); i++ ) {
            IControl c = (IControl)controls.get(i);
            if (c instanceof Component){
                Component cc = (Component )c;
                cc.invalidateMeasure();
            }
        }
    }


    /**
     * A child of a virtual container gets no view, because its parent draws it; the current
     * viewGroup is then returned, which is null unless one was made earlier. Otherwise a new
     * ContainerView is made and, outside virtual mode, the children's views are attached.
     */
    @Override
    public View createView() {
        Container p = getParent();
        if (p == null || !p.virtualMode) {
            viewGroup = new ContainerView(this);
            setView(viewGroup);
            if (!virtualMode)
                attachControls();
        }
        return viewGroup;

    }

    /**
     * Component children build their own views. Other views are first removed from any other
     * parent, because Android refuses to add a view that already has one, and added only when not
     * yet in viewGroup.
     */
    protected void attachControls() {
        for (int i = 0; i < controls.count(); i++) {
            IControl c = (IControl) controls.get(i);
            if (c instanceof Component) {
                ((Component) c).createView();
            }
            else {
                View v = c.getView();
                ViewParent parentView = v.getParent();
                if (parentView != null && parentView != viewGroup)
                    ((ViewGroup) parentView).removeView(c.getView());
                if ( parentView != viewGroup )
                    viewGroup.addView(c.getView());
            }
        }
    }

    /**
     * Undoes attachControls: Components remove their own views, and other views are removed only
     * if viewGroup holds them.
     */
    protected void detachControls() {
        for (int i=0; i<controls.count(); i++) {
            IControl c = (IControl) controls.get(i);
            if (c instanceof Component) {
                ((Component) c).removeView();
            }
            else {
                if (viewGroup != null) {
                    ViewParent view = c.getView().getParent();
                    if (view == viewGroup)
                        viewGroup.removeView(c.getView());
                }
            }
        }
    }


    protected void onControlAdded(IControl control){

    }


    public final void add(IControl control) {
        addAt(control, controls.count());
    }

    public final void addAt(IControl control, int index){

        // Set before the child's view is created below, so that view is built without attaching
        // the child's own children.
        if (childVirtualMode && control instanceof Container)
            ((Container)control).virtualMode = true;
        controls.insert(index, control);
        control.setParent(this);


        // The view goes in at the same index as in the list, so Android's child order matches
        // z-order; in virtual mode nothing is attached.
        if (viewGroup != null && !virtualMode) {
            if (control.getView() == null && (control instanceof Component))
                ((Component) control).createView();
            else
                if (viewGroup.indexOfChild(control.getView())== -1)
                    viewGroup.addView(control.getView(), index);
        }

        if (viewGroup != null && control.getDock() != DockStyle.None)
            updateLayout();

        onControlAdded(control);
    }

    @Override
    public boolean interceptTouch(MotionEvent event) {
        // When isEnabledInTree is false, every touch is intercepted, so children never receive it.
        return !isEnabledInTree();
    }

    /**
     * Moving a child to the end of the list puts it on top for drawing and hit tests.
     * ContainerLayout docks children in list order, so a docked child also moves on screen and
     * layout is redone. A child that is already last is left alone.
     */
    protected void moveToFront(IControl c)
    {
        int  index = controls.indexOf(c);
        if (index < controls.count() - 1) {
            controls.removeAt(index);
            controls.add(c);

            if (c.getView() != null)
                c.getView().bringToFront();

            if (c.getDock() != DockStyle.None)
                updateLayout();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event){
        // The child hit on ACTION_DOWN keeps the whole gesture even if the finger leaves it; the
        // event is shifted into its coordinates and back, so the base handler sees the original
        // position.
        if (virtualMode) {
            if (event.getAction()==MotionEvent.ACTION_DOWN) {
                touchTarget = findChildAt(event.getX(), event.getY());
            }
            if (touchTarget!=null) {
                int left = touchTarget.getLeft();
                int top = touchTarget.getTop();
                event.offsetLocation(-left, -top);
                touchTarget.onTouchEvent(event);
                event.offsetLocation(left, top);
            }

            if (event.getAction()==MotionEvent.ACTION_UP) {
                touchTarget = null;
            }
        }
        super.onTouchEvent(event);

        // Returning true claims the gesture, so Android keeps delivering the following events to
        // this view.
        return true;
    }

    public boolean containsControl(IControl control) {
        return controls.contains(control);
    }

    protected void onControlRemoved(IControl control) {

    }

    /**
     * Mirrors addAt: the view is removed, the parent link cleared, layout redone for docked
     * children, and the hook called last.
     */
    public final void  removeControl(IControl control) {
        if (viewGroup!=null)
            viewGroup.removeView(control.getView());
        controls.remove(control);
        control.setParent(null);

        if (viewGroup!=null && control.getDock() != DockStyle.None)
            updateLayout();

        onControlRemoved(control);
    }


    public void setSaveControls(boolean save) {
        saveControls = save;
    }

    public void setSpacing(float horizontal, float vertical){
        spacing.width = App.toPixels(horizontal);
        spacing.height = App.toPixels(vertical);
    }

    /**
     * Keys must match those read in load; controls are written only when saveControls is set.
     */
    @Override
    protected void save(IData data){
        super.save(data);

        data.set("saveControls", saveControls);
        if (saveControls) {
            data.set("controls", controls);
        }
        data.set("inflate", spacing);
        data.set("virtual", virtualMode);
        data.set("childVirtual", childVirtualMode);
    }

}
