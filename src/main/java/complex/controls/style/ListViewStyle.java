/*
 * Adds nothing; each theme leaves the inherited colour at its default of 0.
 */
package complex.controls.style;

public class ListViewStyle extends IDefaultStyle {

}
