/*
 * Memberless marker interface that YAxis implements.
 */
package complex.controls.chart;

public interface ICoordinate
{
	// Empty
}
