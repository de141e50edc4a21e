package complex.drawing;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Region;

import complex.App;
import complex.collections.Array;
import complex.shared.IImage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import android.graphics.Path;

/**
 * SVG to a scalable drawing surface.
 */
public class Svg implements IImage {
   
    /**
     * Read once when the class loads. View box and stroke widths are scaled by it.
     */
    private static float density = App.getDensity();
    
    /**
     * The bounding box of the drawing surface, as: x, y, width, height. 
     * Available after the SVG file has been loaded.
     */
    private Rectangle viewBox = new Rectangle();

    /**
     * Key/value of (class selector, style).
     */
    private Hashtable styles = new Hashtable();

    /**
     * Paths from the SVG drawing.
     */
    private ArrayList paths = new ArrayList();

    /**
     * Reusable paint instance.
     */    
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    /**
     * Loads SVG from a resource.
     * @param resourceId The ID of the resource file (example: R.raw.MyFlag)
     * @return An image, suitable for scalable drawing.
     */
    public static Svg fromResource(int resourceId) {
        
        // On any failure below, the exception is printed and the partly filled image is still
        // returned.
        var ret = new Svg();

        try {
            Resources res = App.getInstance().getResources();
            InputStream fs = res.openRawResource(resourceId);
            
            var parseFactory = XmlPullParserFactory.newInstance();
            var parser = parseFactory.newPullParser();
            
            // With namespaces off, attributes are looked up with an empty namespace string.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(fs, null);

            int eventType = parser.getEventType();
            
            Style style = null;
            String styleType = null;
            Matrix matrix = null;
            // Transforms of the groups around the current one, restored as each group closes.
            var outerMatrices = new ArrayList();
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
                
                switch (eventType) {
                        
                    case XmlPullParser.START_TAG:
                        
                        // Tag names are lowercased, so "SVG" and "Path" match too.
                        switch (parser.getName().toLowerCase()) {
                            
                            case "rect":
                                
                                String classSelector = parser.getAttributeValue("", "class");
                                
                                if (classSelector != null) {
                                    style = (Style)ret.styles.get(classSelector);
                                }
                                
                                break;
                            
                            case "path":
                                
                                classSelector = parser.getAttributeValue("", "class");
                                                            
                                if (classSelector != null) {
                                    style = (Style)ret.styles.get(classSelector);
                                }
                                else {
                                   // A path without a class gets no style, so it is drawn filled
                                   // with the foreground color, or black if that is 0.
                                   style = null; 
                                }
                                
                                String pathData = parser.getAttributeValue("", "d");
                                PathData pathDataInst = new PathData();

                                pathDataInst.style = style;
                                // The transform of the innermost group, joined with those of the
                                // groups around it.
                                pathDataInst.path = SvgParserHelper.parsePath(pathData);

                                if (matrix != null) {
                                    pathDataInst.path.transform(matrix);
                                }
                                
                                ret.paths.add(pathDataInst);

                                break;
                                
                            case "style":
                                styleType = parser.getAttributeValue("", "type");
                                break;
                                
                            case "g":
                                
                                outerMatrices.add(matrix);
                                String transAttr = parser.getAttributeValue("", "transform");
                                
                                if (transAttr != null) {
                                    Matrix outer = matrix;
                                    matrix = SvgParserHelper.parseTransform(transAttr);
                                    
                                    // The outer groups' transforms apply after this one.
                                    if (outer != null) {
                                        matrix.postConcat(outer);
                                    }
                                }
                                
                                break;
                                
                            case "svg":
                                
                                // Bounding box holder.
                                String attr = parser.getAttributeValue("", "viewBox");
                                // Expects exactly single-space separated values; a missing viewBox
                                // attribute or fewer than four parts throws and ends parsing.
                                var parts = attr.split(" ");
                                
                                ret.viewBox.setBounds(
                                        toScaledPixels(parts[0]), 
                                        toScaledPixels(parts[1]),
                                        toScaledPixels(parts[2]),
                                        toScaledPixels(parts[3]));
                                
                                break;
                                
                            default:
                                break;
                        }
                        
                        break;
                    
                    case XmlPullParser.END_TAG:
                    
                        switch (parser.getName().toLowerCase()) {
                            
                            case "g":
                                matrix = (Matrix)outerMatrices.remove(outerMatrices.size() - 1);
                                break;
                              
                            case "style":
                                styleType = null;
                                break;
                         
                            default:
                                break;
                        }
                        
                        break;
                
                    case XmlPullParser.TEXT:
                        
                        // Only text inside a style element that has a type attribute is read as
                        // CSS.
                        if (styleType != null) { 
                            
                            var styleList = ret.parseStyles(parser.getText());
                            
                            for (int i = 0; i < styleList.count(); i++) {
                                style = (Style)styleList.get(i);
                                // A later rule with the same selector replaces the earlier one.
                                ret.styles.put(style.selector, style);
                            }
                        }
                        
                        break;
                }
                
                eventType = parser.next(); 
            }
        
        } 
        catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return ret;
    }
    
    /**
     * Reads ".name { key:value; }" rules. The characters between '.' and '{' go into the
     * selector, without the white space around them. Rules without a leading '.' are skipped.
     */
    private Array parseStyles(String data) {
        
        var ret = new Array();
        Style style = null;
        
        for (int i = 0; i < data.length(); i++) {
            
            char c = data.charAt(i);
            
            switch (c) {
            
                case '.':
                    style = new Style();
                    break;
                    
                case '{':
                    
                    // Read "name:value;" fields up to the closing brace.
                    var fields = new Array();
                    String fieldName = "";
                    String fieldValue = null;
                    
                    readFields:
                    for (i = i + 1; i < data.length(); i++) {
                        
                        c = data.charAt(i);
                        
                        switch (c) {
                            case '}':
                                break readFields;
                        
                            case ':':
                                fieldValue = "";
                                break;
                            
                            case ';':
                                // A field with no ':' is skipped. A last field with no ';' before
                                // '}' is added after this loop.
                                if (fieldValue != null) {
                                    fields.add(new StyleField(fieldName.trim(), fieldValue.trim()));
                                }
                            
                                fieldName = "";
                                fieldValue = null;
                                break;
                            
                            default:
                                
                                if (fieldValue == null) {
                                    fieldName += c;
                                }
                                else {
                                   fieldValue += c;
                                }
                                
                                break;
                        }
                    }
                    
                    if (fieldValue != null) {
                        fields.add(new StyleField(fieldName.trim(), fieldValue.trim()));
                    }
                    
                    // Unterminated block: the outer scan ends after this rule.
                    if (i >= data.length()) {
                        i = data.length();
                    }
                   
                    for (int fi = 0; style != null && fi < fields.count(); fi++) {
                        
                        var field = (StyleField)fields.get(fi);
                        
                        switch (field.name.toLowerCase()) {
                            
                            case "fill":
                
                                // Fill and stroke each have their own color field.
                                style.hasFill = field.value.compareToIgnoreCase("none") != 0;
                                
                                if (!style.hasFill) {
                                    break;
                                }
                                
                                // Throws for a color string it cannot read, which aborts loading
                                // in fromResource.
                                style.fillColor = Color.parseColor(field.value);
                                
                                break;
                                
                             case "stroke":
                                 
                                 style.hasStroke = field.value.compareToIgnoreCase("none") != 0;
                                
                                if (!style.hasStroke) {
                                    break;
                                }
                                
                                style.strokeColor = Color.parseColor(field.value);   
                                break;

                            case "stroke-width":
                                // Converted to pixels: "2" at density 3 gives 6.
                                style.strokeWidth = Float.parseFloat(field.value) * density;
                                break;

                            case "stroke-linecap":
                                
                                switch (field.value) {
                                    case "round":
                                       style.strokeCap = Paint.Cap.ROUND;
                                       break;
                                }
                                
                                break;
                                
                            case "stroke-linejoin":
                                
                                switch (field.value) {
                                    case "round":
                                        style.strokeJoin  = Paint.Join.ROUND;
                                        break;
                                }
                                
                                break;
                        }
                    }

                    if (style != null) {
                        style.selector = style.selector.trim();
                        ret.add(style);
                    }
                    
                    style = null;
                    break;
                      
                default:
                    
                    if (style != null) {
                        style.selector += c;
                    }
                    
                    break;
            }
        }
        
        return ret;
    }
    
    private Svg() {  
    }
    
    /**
     * Rounds up after scaling: "10.2" at density 1.5 gives 15.3, stored as 16.
     */
    static int toScaledPixels(String val) {
        return (int)Math.ceil(Float.parseFloat(val) * Svg.density);
    }

    /**
     * The paint is shared, so stroke width, cap and join not set here keep whatever an earlier
     * path left on it.
     */
    private void drawPathData(Canvas canvas, PathData pathData, int foregroundColor) {
        
        // Color override (mask).
        int paintColor = foregroundColor != 0 ? foregroundColor
                : pathData.style != null ? pathData.style.fillColor : Color.BLACK;
        
        paint.setColor(paintColor);

        // Draw fill
        if (pathData.style == null || pathData.style.hasFill) {
            
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(pathData.path, paint);
        }
        
        // Optionally draw stroke
        if (pathData.style != null
                && pathData.style.hasStroke) {
            
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(foregroundColor != 0 ? foregroundColor : pathData.style.strokeColor);
            
            if (pathData.style.strokeWidth > 0) {
                paint.setStrokeWidth(pathData.style.strokeWidth);
            }
            
            if (pathData.style.strokeCap != null) {
                paint.setStrokeCap(pathData.style.strokeCap);
            }
            
            if (pathData.style.strokeJoin != null) {
                paint.setStrokeJoin(pathData.style.strokeJoin);
            }
            
            canvas.drawPath(pathData.path, paint);
        }
    }
    
    /**
     * Draws image, scaled to fit the view.
     * @param canvas Canvas to draw on.
     * @param x Horizontal offset position, in pixels.
     * @param y Vertical offset position, in pixels.
     * @param scaleX Horizontal scale.
     * @param scaleY Vertical scale.
     * @param foregroundColor Color override for all paths, or 0 to use the style colors.
     */
    @Override
    public void draw(
            Canvas canvas, 
            float x, 
            float y, 
            float scaleX, 
            float scaleY, 
            int foregroundColor) {
        
        // Undone below in reverse order, scale then translate, so the caller's canvas ends where
        // it started.
        canvas.translate(x, y);
        canvas.scale(scaleX, scaleY);
        
        for (int i = 0; i < paths.size(); i++) {
            drawPathData(canvas, (PathData)paths.get(i), foregroundColor);
        }
        
        canvas.scale(1 / scaleX, 1 / scaleY);
        canvas.translate(-x, -y);
    }
    
    /**
     * Draws a filled circle over the view box, with the paths cut out.
     * @param canvas Canvas to draw on.
     * @param x Horizontal offset position, in pixels.
     * @param y Vertical offset position, in pixels.
     * @param scaleX Horizontal scale of image.
     * @param scaleY Vertical scale of image.
     * @param colorARGB Circle color.
     */
    public void drawClippedCircle(
            Canvas canvas, 
            float x, 
            float y, 
            float scaleX, 
            float scaleY,
            int colorARGB) {
        
        // A clip can only be removed by restore, so save and restore bracket the whole call.
        canvas.save();
        
        canvas.translate(x, y);
        canvas.scale(scaleX, scaleY);
        
        for (int i = 0; i < paths.size(); i++) {
            // Difference removes each path from the clip, leaving holes in the circle where the
            // paths are.
            canvas.clipPath(((PathData)paths.get(i)).path, Region.Op.DIFFERENCE);
        }
        
        paint.setColor(colorARGB);
        paint.setStyle(Paint.Style.FILL);
        
        // The circle touches the shorter side of the view box and is centered in it.
        float radius = Math.min(viewBox.width, viewBox.height) / 2f;
        
        canvas.drawCircle(
                viewBox.posX + ((float)viewBox.width / 2),
                viewBox.posY + ((float)viewBox.height / 2),
                radius, 
                paint);
        
        canvas.restore();
    }

    @Override
    public int getHeight() {
        return viewBox.height;
    }

    @Override
    public int getWidth() {
        return viewBox.width;
    }

    /**
     * Instance of a path element.
     */
    static class PathData {

        public Style style;
        public Path path;
    }

    /**
     * Pre-defined colors used in the image.
     * CSS styles, example from SVG:
     *      .Red { 
     *          fill: #FF0000;
     *      }
     */
    static class Style {

        /**
         * Name, example: Red
         */
        public String selector = "";

        /**
         * ARGB fill color.
         */
        public int fillColor;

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
    }

    /**
     * Name and value of one "name: value" field, without the white space around them.
     */
    static class StyleField {

        public final String name;
        public final String value;

        public StyleField (String name, String value) {

            this.name = name;
            this.value = value;
        }
    }
}
