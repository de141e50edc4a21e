/*
 * Android ViewGroup that hands measuring, layout, drawing and touch handling to the IContainer it
 * wraps. Drawing and the overlay run while holding Graphics.LOCK, and touches pass through the
 * container's dispatchTouchEvent before normal dispatch.
 */
package complex.controls;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;

import complex.App;
import complex.drawing.Graphics;

public class ContainerView extends ViewGroup {

    private final IContainer container;

    public ContainerView(IContainer container){
        super(App.getInstance().getApplicationContext());
        this.container = container;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A false answer from the container stops dispatch entirely, so neither children nor
        // onTouchEvent see the event.
        if (container.dispatchTouchEvent(ev))
            return super.dispatchTouchEvent(ev);
        else
            return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Android's right and bottom edges become a width and height for the container.
        container.onLayout(left, top, right - left, bottom - top);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a default size that stays when the container reports a zero width
        // or height; the container gets only the spec sizes, not the modes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        container.onMeasure(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        int mw = container.getMeasuredWidth();
        int mh = container.getMeasuredHeight();

        if (mw > 0 && mh > 0)
            setMeasuredDimension(mw, mh);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (Graphics.LOCK) {
            container.onDraw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw runs onDraw and the child views, then the overlay goes over them; Java locks
        // are reentrant, so onDraw taking the same lock does not block.
        synchronized (Graphics.LOCK) {
            super.draw(canvas);
            container.drawOverlay(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return container.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return container.interceptTouch(ev);
    }
}
