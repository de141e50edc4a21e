/*
 * Shapes ClickEffect can draw: full circle, smaller circle, rounded rectangle.
 */
package complex.controls.animation;

public enum ClickEffectMode {
    Clircle,
    SmallCircle,
    Quad;

}
