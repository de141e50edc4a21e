/*
 * Mutable box for one object, read and replaced through the overloaded value methods; toString
 * forwards to the held value.
 */
package complex.shared;

public class Ref {
    Object value;
    public Object value() { return value; }
    public void value(Object value) { this.value = value; }

    @Override
    public String toString() { return value.toString(); }

    public Ref() { this.value = null; }
    public Ref(Object value) { this.value = value; }

}
