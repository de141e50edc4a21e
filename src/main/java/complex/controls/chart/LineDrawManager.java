package complex.controls.chart;

/**
 * Adds nothing to DrawManager, so values start as an empty array.
 */
public class LineDrawManager extends DrawManager
{
	public LineDrawManager()
	{
		super();
	}
}
