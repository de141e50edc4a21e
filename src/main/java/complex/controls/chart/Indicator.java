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
		animator.addUpdateListener(new FadeListener(this));
	}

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

	/**
	 * Reads the animated value as an Integer, so its animator must produce int values.
	 */
	static class FadeListener implements ValueAnimator.AnimatorUpdateListener
	{
		final Indicator indicator;

		FadeListener(Indicator indicator)
		{
			this.indicator = indicator;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator va)
		{
			int value = (Integer)(va.getAnimatedValue());
			// Each fade frame is a change the axes and buttons redraw for.
			indicator.alpha = value;
			indicator.changed.invoke(null);
		}
	}
}
