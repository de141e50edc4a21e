/*
 * Contract for an image that draws itself on an Android Canvas within a box at a given rotation,
 * and reports its own width and height.
 */
package complex.shared;

import android.graphics.Canvas;

public interface IImage {
    void draw(Canvas canvas, float left, float top, float width, float height, int rotation);
    int getWidth();
    int getHeight();
}
