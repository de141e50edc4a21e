/*
 * Holds an integer rectangle as a top-left position plus a width and height, and derives the right
 * and bottom edges from them. Instances are filled in place by setBounds, copyFrom, interpolate,
 * inflate or the static alignInside, and they can be copied out to Android Rect, RectF and Point
 * objects. load and save store the four fields under the keys "x", "y", "width" and "height", so
 * the two methods must keep the same key names.
 */
package complex.drawing;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import app.text.StringConcat;

import complex.shared.Helper;
import complex.shared.IData;
import complex.shared.Serializable;

public class Rectangle extends Serializable  {
    
    public int posX;

    public int posY;

    public int width;

    public int height;

    public Rectangle() {
    }
    
    public Rectangle(int x, int y, int width, int height) {
        
        this.posX = x;
        this.posY = y;
        this.width = width;
        this.height = height;
    }

    public Rectangle(Point position, Size size) {
        this(position.x, position.y, size.width, size.height);
    }

    public Rectangle(IData data) {
    }
   
    public static void alignInside(
            Rectangle output,
            Rectangle boundingBox,
            int requestedWidth,
            int requestedHeight,
            ContentAlignment align) {
        
        // The requested size is clamped to the box and then centered by default. For example, a
        // box of (10,20,100,50) with a request of 40x80 gives a width of 40, a height of 50, x =
        // 10+60/2 = 40 and y = 20+0/2 = 20.
        final int finalWidth = Math.min(requestedWidth, boundingBox.width);
        final int finalHeight = Math.min(requestedHeight, boundingBox.height);
        int finalX = boundingBox.posX + (boundingBox.width - finalWidth) / 2;
        int finalY = boundingBox.posY + (boundingBox.height - finalHeight) / 2;
        int alignment = align.getValue();

        // Only the first matching flag is applied, in the order Left, Right, Top, Bottom, and the
        // other axis stays centered. With Right, the example above gives x = 110-40 = 70.
        if ((alignment & ContentAlignment.Left.getValue()) != 0)
            finalX = boundingBox.posX;
        else if ((alignment & ContentAlignment.Right.getValue()) != 0)
            finalX = boundingBox.getRight() - finalWidth;
        else if ((alignment & ContentAlignment.Top.getValue()) != 0)
            finalY = boundingBox.posY;
        else if ((alignment & ContentAlignment.Bottom.getValue()) != 0)
            finalY = boundingBox.getBottom() - finalHeight;
        
        output.setBounds(finalX, finalY, finalWidth, finalHeight);
    }

    public void setBounds(int x, int y, int width, int height) {
        this.posX = x;
        this.posY = y;
        this.width = width;
        this.height = height;
    }

    public void getCenterPoint(Point output, float width, float height) {
        // Gives the top-left corner of a width-by-height item centered in this rectangle, cut to
        // an int, so posX 0, width 10 and item width 3 give 3.5, which becomes 3.
        float x = posX + (this.width - width) / 2F;
        float y = posY + (this.height - height) / 2F;
        output.set((int)x, (int)y);    
    }

    public void getCenterF(PointF output) {
        float x = posX + width / 2F;
        float y = posY + height / 2F;
        output.set(x, y);
    }

    public void toRect(Rect output) {
        
        output.left = posX;
        output.top = posY;
        output.right = getRight();
        output.bottom = getBottom();
    }

    public void toRectF(RectF output) {
        output.left = posX;
        output.top = posY;
        output.right = getRight();
        output.bottom = getBottom();
    }

    public void copyFrom(Rectangle other) {
        setBounds(other.posX, other.posY, other.width, other.height);
    }

    public void interpolate(Rectangle start, Rectangle end, float amount) {
    
        // Each of the four fields is interpolated on its own, with the same amount, between start
        // and end.
        this.posX = Helper.lerpInt(start.posX, end.posX, amount);
        this.posY = Helper.lerpInt(start.posY, end.posY, amount);
        this.width = Helper.lerpInt(start.width, end.width, amount);
        this.height = Helper.lerpInt(start.height, end.height, amount);
    }

    public int getRight() {
        return posX + width;
    }

    public int getBottom() {
        return posY + height;
    }

    /**
     * True only when all four fields are zero. A rectangle at (5,5) with zero size is degenerate
     * but not empty.
     */
    public boolean isEmpty() {
        return posX == 0 && posY == 0 && width == 0 && height == 0;
    }

    public boolean isDegenerate() {
        return width == 0 || height == 0;
    }

    public boolean contains(float x, float y) {
        // The range is half-open: the left and top edges are inside, while the right and bottom
        // edges (getRight, getBottom) are outside.
        return posX <= x && x < posX + width && posY <= y && y < posY + height;
    }

    public void inflate(int x, int y) {
        // Each side moves out by x or y, so the size grows by twice that. For example,
        // (10,10,20,20) inflated by (2,3) becomes (8,7,24,26). Negative values shrink it.
        posX -= x;
        posY -= y;
        width += 2 * x;
        height += 2 * y;
    }

    @Override
    public boolean equals(Object o) {
        
        Rectangle other = (Rectangle)o;
        return this.posX == other.posX && this.posY == other.posY 
                && this.width == other.width 
                    && this.height == other.height;
    }

    @Override
    public String toString() {
        return StringConcat.startBuilder("{x=").append(posX).append(",y=").append(posY)
                .append(",Width=").append(width).append(",Height=").append(height)
                .append("}").toString();
    }

    @Override
    protected void load(IData data) {
        posX = (int)data.get("x");
        posY = (int)data.get("y");
        width = (int)data.get("width");
        height = (int)data.get("height");
    }

    @Override
    protected void save(IData data) {
        data.set("x", posX);
        data.set("y", posY);
        data.set("width", width);
        data.set("height", height);
    }
}
