/*
 * Control that Container.refresh refreshes when it is not a Component, exposing an IBoundsElement.
 */
package complex.controls;

public interface IActionControl extends IControl {
    void refresh();

    IBoundsElement getBoundsElement();
}
