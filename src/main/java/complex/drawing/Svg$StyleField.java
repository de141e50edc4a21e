package complex.drawing;

/**
 * Name and value of one "name: value" field, without the white space around them.
 */
class Svg$StyleField {
    
    public final String name;
    public final String value;
    
    public Svg$StyleField (Svg svg, String name, String value) {
        
        this.name = name;
        this.value = value;
    }
}
