/*
 * Something with a width and height that can be moved to a Point.
 */
package complex.controls;

import android.graphics.Point;

public interface IBoundsElement {
    int getHeight();

    int getWidth();

    void setLocation(Point location);
}
