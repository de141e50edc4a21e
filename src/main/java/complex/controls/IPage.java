/*
 * An IActionControl that adds no members of its own.
 */
package complex.controls;

public interface IPage extends IActionControl {
}
