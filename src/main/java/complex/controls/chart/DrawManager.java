package complex.controls.chart;

/**
 * Base for chart draw managers; values starts as an empty array, not null.
 */
public abstract class DrawManager
{
	// Fields
	protected float[] values;

	public DrawManager()
	{
		values = new float[0];
	}
}
