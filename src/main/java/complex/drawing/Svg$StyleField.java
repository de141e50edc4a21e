package complex.drawing;

/**
 * Value is null when the field had no ':' separator.
 */
class Svg$StyleField {
    
    public final String name;
    public final String value;
    
    public Svg$StyleField (Svg svg, String name, String value) {
        
        this.name = name;
        this.value = value;
    }
}
