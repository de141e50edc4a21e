/*
 * Declares an empty class with no fields or methods.
 */
package complex.drawing;

public class SizeF {
}
