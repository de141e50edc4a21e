/*
 * Mutable 2D float vector with in-place scaling and normalization to unit length.
 */
package complex.shared;

public class Vector2 {
    public float x;
    public float y;

    public float length() { return (float)Math.sqrt(x * x + y * y); }

    public void scale(float value) {
        x *= value;
        y *= value;
    }

    public void normalize() {
        float len = length();
        // Vectors shorter than 1e-6 stay unchanged, which keeps the division away from zero.
        if (len > 1e-6) {
            x /= len;
            y /= len;
        }
    }
}
