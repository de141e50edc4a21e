/*
 * Constants None through ScaleRihgt; getAll returns them in declaration order.
 */
package complex.controls;

public enum DragMode {
    None,
    JumpLeft,
    JumpRight,
    Scroll,
    ScaleLeft,
    ScaleRihgt;

    public static DragMode[] getAll() {
        return DragMode.values().clone();
    }

}
