package complex.controls.chart;

/**
 * Chart indicator with a selected flag.
 */
public class Indicator
{
	// Fields
	private boolean selected;

	// Setters
	public void setSelected(boolean value)
	{
		if (selected != value)
		{
			selected = value;
			throw null;
		}
	}

	public boolean getSelected()
	{
		return selected;
	}
	
	@Override
	public String toString()
	{
		return null;
	}
}
