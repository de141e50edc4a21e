/*
 * Style for ColorButton. The text colour is the same near-white in day and night themes, with a
 * bold 16 font over the inherited defaults.
 */
package complex.controls.elements;

import complex.controls.style.DefaultTextStyle;
import complex.drawing.Color;
import complex.drawing.Font;

public class ColorButtonStyle extends DefaultTextStyle
{
	public ColorButtonStyle()
	{
		super();
	}
	
	@Override
	protected void applyDay()
	{
		textColor = Color.fromRgb(245, 245, 245);
		return;
	}
	
	@Override
	protected void applyNight()
	{
		textColor = Color.fromRgb(245, 245, 245);
		return;
	}
	
	@Override
	protected void resetDefaults()
	{
		super.resetDefaults();
		// Set after super so it replaces the inherited font.
		font = Font.createBold(16F);
		return;
	}
}
