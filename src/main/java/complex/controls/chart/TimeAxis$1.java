package complex.controls.chart;

import android.animation.ValueAnimator;

/**
 * Passes each frame of TimeAxis's ofFloat animator to applyTransition, so the value is a Float.
 */
class TimeAxis$1 implements ValueAnimator.AnimatorUpdateListener
{
	final TimeAxis axis;

	TimeAxis$1(TimeAxis axis)
	{
		this.axis = axis;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator va)
	{
		axis.applyTransition((Float)(va.getAnimatedValue()));
	}
}
