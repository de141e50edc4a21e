/*
 * Container that shows one child per page and moves between pages by vertical drag-fling gestures.
 * interceptTouch claims the touch once a vertical move passes dragThreshold, or feeds the edge
 * effect at the first and last page. onTouchMove measures velocity and calls setPage when the
 * fling is fast enough. setPage animates offset through the scroller, and onFrame re-lays out each
 * frame. performLayout stacks the visible children one client-sized slot apart, shifted by offset.
 */
package complex.controls;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import complex.App;
import complex.animations.AnimationMode;
import complex.animations.Animator;
import complex.animations.IAnimation;
import complex.animations.VelocityTracker;
import complex.controls.animation.EdgeEffectHandler;
import complex.drawing.Rectangle;

public class Pager extends Container implements IAnimation
{
    private final PointF velocity = new PointF();

    private int flingThreshold = App.toPixels(500);

    private boolean vertical = true;
    /**
     * Scroll position in pixels, zero or negative: page n sits at -n times the page size, for
     * example -1600 for page 2 with 800-high pages.
     */
    private int offset = 0;
    private int currentPage = 0;
    private Rectangle viewport = new Rectangle();
    private Rectangle clientBounds = new Rectangle();
    private final PointF downPoint = new PointF();
    private int dragThreshold = App.toPixels(80);
    private boolean dragging = false;
    /**
     * The 0-to-1 range is a starting value; setPage replaces it with the real pixel range before
     * each start.
     */
    private Animator scroller = new Animator( this, 0, 1, 1);

    private EdgeEffectHandler edgeEffect;
    VelocityTracker velocityTracker;
    
    public Pager()
    {
        scroller.setMode(AnimationMode.AccelerateDecelerate);
        scroller.setDelay(300);
        
        edgeEffect = new EdgeEffectHandler();
        velocityTracker =new VelocityTracker();
        
    }

    @Override
    protected void onSizeChanged()
    {
        getClientRect(clientBounds);
        // Recomputes offset from the current page without animating, so a resize keeps the current
        // page aligned.
        offset = vertical ? -currentPage * clientBounds.height : -currentPage * clientBounds.width;
        updateLayout();
    }

    @Override
    public boolean interceptTouch(MotionEvent event)
    {
        boolean action = false;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                
                // The down point is truncated to whole pixels.
                downPoint.x = (int) event.getX();
                downPoint.y = (int) event.getY();
                velocityTracker.addPosition(event.getX(),event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                edgeEffect.release();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical movement is handled here; with vertical false a move never starts
                // a drag.
                if (vertical)
                {
                    float dy = event.getY() - downPoint.y;
                    if (!dragging)
                    {
                        if (Math.abs(dy) >= dragThreshold)
                        {
                            // at the first or last page the pull goes to the edge effect instead
                            if ((dy > 0 && currentPage != 0) || (dy < 0 && currentPage != Controls().count() - 1))
                            {
                                dragging = true;
                                edgeEffect.release();
                                action = true;
                            }
                            else
                            {
                                // The pull is given as a fraction of the height, together with the
                                // touch's horizontal position as a fraction of the width.
                                edgeEffect.onPull(dy / getHeight(), event.getX() / getWidth());
                            } 
                        }
                    }
                    else
                        action = true;
                }

                // Keeps redrawing while the edge effect is still animating.
                if (!edgeEffect.isFinished())
                    invalidateView();
        }

        return action;
    }
    
    public void setPage(int page)
    {
        // Clamps to the valid pages; with three children, setPage(5) becomes 2.
        page = Math.max(0, page);
        page = Math.min(Controls().count() - 1, page);
        if (currentPage == page)
            return;

        currentPage = page;

        // Before the first layout, only currentPage changes; onSizeChanged later derives the
        // offset from it.
        if (!viewport.isDegenerate())
        {
            // Animates from the current offset, so a page change that interrupts a running scroll
            // continues from where it is.
            scroller.setRange(offset, vertical ? -currentPage * viewport.height : -currentPage * viewport.width);
            scroller.start();
        }
    }

    @Override
    protected void onTouchMove(float x, float y)
    {
        // Works only during a claimed drag, and not while a page animation is running.
        if (!dragging || scroller.isRunning())
            return;

        velocityTracker.computeVelocity(1,x,y,velocity);
        // Each detected gesture ends the drag and resets the down point, so another full threshold
        // of movement is needed before the next page change.
        dragging = false;
        downPoint.set(x, y);
        
        if (vertical)
        {
            if (Math.abs(velocity.y) > flingThreshold)
            {
                dragging = false;
                // Positive velocity (finger moving down or right) goes to the previous page, and
                // negative velocity to the next one.
                if (velocity.y > 0)
                    setPage(currentPage - 1);
                else
                    setPage(currentPage + 1);
            }
        }
        else
        {
            if (Math.abs(velocity.x) > flingThreshold)
            {
                dragging = false;
                if (velocity.x > 0)
                    setPage(currentPage - 1);
                else
                    setPage(currentPage + 1);
            }
        }
    }

    @Override
    protected void performLayout()
    {
        viewport.copyFrom(clientBounds);
        if (vertical)
            viewport.posY += offset;
        else
            viewport.posX += offset;

        for(int i = 0; i < Controls().count(); i++)
        {
            IControl control = (IControl) Controls().get(i);
            // Hidden children take no slot, so later children move up to fill the gap.
            if (control.getVisibility() != View.VISIBLE)
                continue;

            Component.layoutControl(control, viewport);

            if (vertical)
                viewport.posY += viewport.height;
            else
                viewport.posX += viewport.width;
        }
    }

    @Override
    public void onFrame(Animator animator, float value)
    {
        // The scroller runs offset from the old page to the new one.
        offset = Math.round(value);
        updateLayout();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // drawEdges reports whether the effect is still running, and a new frame is requested
        // while it is.
        if (edgeEffect.drawEdges(canvas, clientBounds))
            invalidateView();
    }
    
    @Override
    protected void onTouchUp(float x,float y)
    {
        dragging = false;
    }

    @Override
    public View createView()
    {
        // Clears the will-not-draw flag so Android calls onDraw, which the edge effect needs.
        View view = super.createView();
        if (view != null)
            view.setWillNotDraw(false);

        return view;
    }
}
