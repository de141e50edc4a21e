/*
 * Empty interface with no members; implementing it adds no methods.
 */
package complex.annotations;

public interface ICustomAnnotation {
    
}
