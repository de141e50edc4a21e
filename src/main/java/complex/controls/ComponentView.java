/*
 * A native Android view that hosts a component and forwards drawing, layout, measuring and touch
 * handling to it. Touch dispatch goes ahead only when the component allows it. Drawing runs while
 * holding Graphics.LOCK.
 */
package complex.controls;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import complex.App;
import complex.drawing.Graphics;

public class ComponentView extends View
{
    private final IComponent component;

    public ComponentView(IComponent component)
    {
        super(App.getInstance().getApplicationContext());
        this.component = component;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (this.component.dispatchTouchEvent(event))
            return super.dispatchTouchEvent(event);
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Drawing holds the shared Graphics.LOCK, so it never overlaps other code that
        // synchronizes on the same lock.
        synchronized (Graphics.LOCK)
        {
            this.component.onDraw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // Right and bottom are turned into width and height for the component.
        this.component.onLayout(left, top, right - left, bottom - top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The sizes of the MeasureSpecs, without their mode bits, are the component's parent width
        // and height.
        this.component.onMeasure(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        int width = this.component.getMeasuredWidth();
        int height = this.component.getMeasuredHeight();

        // A zero or negative measured dimension keeps the defaults set by super.onMeasure.
        // Example: measured 0 by 40 leaves the view's default size in place.
        if (width > 0 && height > 0)
            setMeasuredDimension(width, height);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return component.onTouchEvent(event);
    }
}
