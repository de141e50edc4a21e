/*
 * Holds four integer insets, one per edge, and saves or loads them through the Serializable hooks
 * under the keys "left", "top", "right" and "bottom".
 */
package complex.drawing;

import complex.shared.IData;
import complex.shared.Serializable;

public class Padding extends Serializable {

    public int left;

    public int top;

    public int right;

    public int bottom;

    public Padding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Padding(int all) {
        this(all, all, all, all);
    }

    public Padding(IData data) {
    }

    @Override
    protected void load(IData data) {

        // Each key must hold an Integer; a missing one unboxes null and throws
        // NullPointerException.
        this.left = (Integer) data.get("left");
        this.top = (Integer) data.get("top");
        this.right = (Integer) data.get("right");
        this.bottom = (Integer) data.get("bottom");
    }


    @Override
    protected void save(IData data) {

        data.set("left", left);
        data.set("top", top);
        data.set("right", right);
        data.set("bottom", bottom);
    }
}
