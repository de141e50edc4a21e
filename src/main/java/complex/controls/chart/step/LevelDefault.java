/*
 * IStepCalculator implementation that declares nothing beyond its constructor.
 */
package complex.controls.chart.step;

public class LevelDefault implements IStepCalculator
{
	public LevelDefault()
	{
		super();
	}
}
