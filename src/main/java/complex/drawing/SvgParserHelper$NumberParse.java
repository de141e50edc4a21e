package complex.drawing;

import java.util.ArrayList;

/**
 * Keeps the given list itself, not a copy; the second argument is not stored.
 */
class SvgParserHelper$NumberParse {
    
    ArrayList values;
    
    public SvgParserHelper$NumberParse(ArrayList v, int e) {
        this.values = v;
    }
}
