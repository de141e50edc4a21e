/*
 * Gives child images a color; ImageComponent uses it when its own color is 0.
 */
package complex.controls.elements;

public interface IImageStyle
{
	int getImageColor();
}
