/*
 * Callback that receives a Graphics to paint with.
 */
package complex.controls;

import complex.drawing.Graphics;

public interface IPaintHandler {
    void onPaint(Graphics g);
}
