/*
 * Empty IStepCalculator implementation with a no-argument constructor only.
 */
package complex.controls.chart.step;

public class FixedLinesSmall implements IStepCalculator
{
	public FixedLinesSmall()
	{
		super();
	}
}
