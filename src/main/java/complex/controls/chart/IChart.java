/*
 * Host that chart parts such as TimeAxis ask for a redraw.
 */
package complex.controls.chart;

public interface IChart
{
	void redraw();
}
