package complex.controls.chart;

import android.animation.ValueAnimator;

class Chart$1 implements ValueAnimator.AnimatorUpdateListener {
	final Chart chart;

	Chart$1(Chart chart) {
		this.chart = chart;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		// The animated value is used as a scroll position and must be a Float, or the cast fails.
		chart.chartPanel.timeAxis.scrollTo((Float) animator
				.getAnimatedValue());
	}
}
