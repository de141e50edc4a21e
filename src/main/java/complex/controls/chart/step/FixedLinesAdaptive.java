/*
 * Memberless IStepCalculator implementation with only a no-argument constructor.
 */
package complex.controls.chart.step;

public class FixedLinesAdaptive implements IStepCalculator
{
	public FixedLinesAdaptive()
	{
		super();
	}
}
