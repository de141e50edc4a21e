/*
 * Child contract that Container and ContainerLayout rely on: the parent link, measuring, an
 * optional Android view, visibility, dock side, position and drawing. drawControls calls draw
 * after moving the canvas to getLeft and getTop.
 */
package complex.controls;

import android.graphics.Canvas;
import android.view.View;

public interface IControl {

    void setParent(Container container);
    void measure(int width, int height);
    int getMeasuredHeight();
    int getMeasuredWidth();
    View getView();

    void bringToFront();

    int getVisibility();

    void setVisibility(int visibility);
    DockStyle getDock();

    void setDock(DockStyle dock);

    int getHeight();
    int getWidth();

    int getLeft();

    int getTop();

    void layout(int left, int top, int right, int bottom);
    void draw(Canvas canvas);
}
