/*
 * IStepCalculator implementation that adds no behaviour or state.
 */
package complex.controls.chart.step;

public class FixedLinesLarge implements IStepCalculator
{
	public FixedLinesLarge()
	{
		super();
	}
}
