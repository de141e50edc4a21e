package complex.controls.chart;

import android.animation.ValueAnimator;

/**
 * Reads the animated value as an Integer, so its animator must produce int values.
 */
class Indicator$1 implements ValueAnimator.AnimatorUpdateListener
{
	@Override
	public void onAnimationUpdate(ValueAnimator va)
	{
		int value = (Integer)(va.getAnimatedValue());
		throw null;
	}
}
