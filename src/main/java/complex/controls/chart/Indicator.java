package complex.controls.chart;

import android.animation.ValueAnimator;

import complex.collections.DoubleSeries;
import complex.collections.IChangeSeries;
import complex.shared.Delegate;

/**
 * Chart indicator with a selected flag: one value series drawn in its colour by its draw manager,
 * with one value per time of the chart's series. Selecting fades it in, deselecting out.
 */
public class Indicator
{
	// Fields
	private boolean selected;
	final String name;
	final int color;
	final DrawManager drawManager;
	public final DoubleSeries values = new DoubleSeries((IChangeSeries)null);
	final Delegate changed = new Delegate(this);
	int alpha = 255;
	private final ValueAnimator animator = ValueAnimator.ofInt(0, 255);

	public Indicator(String name, int color, DrawManager drawManager)
	{
		this.name = name;
		this.color = color;
		this.drawManager = drawManager;
		selected = true;
		animator.setDuration(255L);
		animator.addUpdateListener(new Indicator$1(this));
	}

	// Setters
	public void setSelected(boolean value)
	{
		if (selected != value)
		{
			selected = value;
			animator.setIntValues(alpha, value ? 255 : 0);
			animator.start();
			changed.invoke(null);
		}
	}

	public boolean getSelected()
	{
		return selected;
	}
	
	@Override
	public String toString()
	{
		return name;
	}
}
