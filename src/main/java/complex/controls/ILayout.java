/*
 * Layout strategy with one method; Container.performLayout calls it and ContainerLayout implements
 * it.
 */
package complex.controls;

public interface ILayout {
    void layout();
}
