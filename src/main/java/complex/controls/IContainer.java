/*
 * Adds overlay drawing and touch interception, which ContainerView calls from draw and
 * onInterceptTouchEvent.
 */
package complex.controls;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface IContainer extends IComponent  {

    void drawOverlay(Canvas overlay);
    boolean interceptTouch(MotionEvent event);
}
