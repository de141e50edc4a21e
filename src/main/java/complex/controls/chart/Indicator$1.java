package complex.controls.chart;

import android.animation.ValueAnimator;

/**
 * Reads the animated value as an Integer, so its animator must produce int values.
 */
class Indicator$1 implements ValueAnimator.AnimatorUpdateListener
{
	final Indicator indicator;

	Indicator$1(Indicator indicator)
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
