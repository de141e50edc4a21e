/*
 * Holds an integer width and height pair. Like Rectangle, it saves and loads through IData, using
 * the keys "width" and "height", which must match between load and save.
 */
package complex.drawing;

import app.text.StringConcat;

import complex.shared.IData;
import complex.shared.Serializable;

public class Size extends Serializable {

    public int width;
    
    public int height;
    
    public Size() {
    }
    
    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Size(IData data) {
    }

    @Override
    protected void load(IData data) {
        width = (int)data.get("width");
        height = (int)data.get("height");
    }

    @Override
    protected void save(IData data) {
        data.set("width", width);
        data.set("height", height);
    }
    
    @Override
    public boolean equals(Object o) {
        Size other = (Size)o;
        return this.width == other.width && this.height == other.height;   
    }

    @Override
    public String toString() {
        return StringConcat.startBuilder("{Width=").append(width).append(", Height=").append(height).append("}").toString();
    }
}
