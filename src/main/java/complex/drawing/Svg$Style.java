package complex.drawing;

import android.graphics.Paint;

/**
 * Pre-defined colors used in the image.
 * CSS styles, example from SVG:
 *      .Red { 
 *          fill: #FF0000;
 *      }
 */
class Svg$Style {
        
    /**
     * Name, example: Red
     */
    public String selector = "";
    
    /**
     * ARGB fill color.
     */
    public int color;

    /**
     * ARGB stroke color.
     */
    public int strokeColor;
    
    /**
     * Cleared if fill is none in style.
     */
    public boolean hasFill = true;

    /**
     * Set if a stroke other than none is specified in style.
     */
    public boolean hasStroke = false;

    /**
     * Zero leaves the paint's current stroke width unchanged.
     */
    public float strokeWidth;

    /**
     * Null leaves the paint's current cap, and likewise the join below.
     */
    public Paint.Cap strokeCap = null;

    public Paint.Join strokeJoin = null;

    Svg$Style(Svg svg) {
    }
}
