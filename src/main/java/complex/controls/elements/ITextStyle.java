/*
 * Supplies a text color; StateLabel implements it to color text by its state.
 */
package complex.controls.elements;

public interface ITextStyle
{
	int getTextColor();
}
