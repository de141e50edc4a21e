/*
 * Measure, layout, draw and touch callbacks that ContainerView forwards from Android, with layout
 * given as left, top, width and height.
 */
package complex.controls;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface IComponent {
    void onMeasure(int widthMeasureSpec, int heightMeasureSpec);
    void onLayout(int left, int top, int w, int h);
    void onDraw(Canvas canvas);
    boolean onTouchEvent(MotionEvent event);
    boolean dispatchTouchEvent(MotionEvent event);
    int getMeasuredHeight();
    int getMeasuredWidth();
}
