/*
 * Marker interface without members, implemented by the step classes.
 */
package complex.controls.chart.step;

public interface IStepCalculator
{
	// Empty
}
