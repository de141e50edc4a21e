/*
 * Estimates velocity from successive positions: computeVelocity measures the new point against the
 * midpoint of the last two stored points, scales by units, divides by seconds since the previous
 * call, then stores the new point.
 */
package complex.animations;

import android.graphics.PointF;

public class VelocityTracker {
    private long lastTime;
    private float x, y, prevX, prevY;
    
    public void computeVelocity(float units, float x, float y, PointF result) {
        float secs = (System.currentTimeMillis() - lastTime) * 0.001f;
        result.x = (x - (this.x + prevX) / 2.0f) * units / secs;
        result.y = (y - (this.y + prevY) / 2.0f) * units / secs;
        lastTime = System.currentTimeMillis();
        prevX = this.x;
        prevY = this.y;
        this.x = x;
        this.y = y;
    }
    
    public void addPosition(float x, float y) {
        this.x = x;
        this.y = y;
        // Both stored points become this one, so the next velocity measures from it alone.
        lastTime = System.currentTimeMillis();
        prevX = this.x;
        prevY = this.y;
        this.x = x;
        this.y = y;
    }
}
