/*
 * IStepCalculator implementation with no members beyond its constructor.
 */
package complex.controls.chart.step;

public class Default implements IStepCalculator
{
	public Default()
	{
		super();
	}
}
