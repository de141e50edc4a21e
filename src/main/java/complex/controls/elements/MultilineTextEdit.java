/*
 * A text edit that wraps over up to ten lines instead of scrolling sideways.
 */
package complex.controls.elements;

public class MultilineTextEdit extends TextEdit
{
	public MultilineTextEdit()
	{
		setMaxLines(10);
		setEms(10);
		setSingleLine(false);
		setHorizontallyScrolling(false);
	}
}
