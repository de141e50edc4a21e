package complex.drawing;

import android.graphics.Path;

/**
 * Instance of a path element.
 */
class Svg$PathData {
    
    public Svg$Style style;
    public Path path;

    Svg$PathData(Svg svg) {
    }
}
