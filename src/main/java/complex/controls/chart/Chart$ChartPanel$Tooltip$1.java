package complex.controls.chart;

import android.animation.ValueAnimator;

class Chart$ChartPanel$Tooltip$1 implements
		ValueAnimator.AnimatorUpdateListener {
	final Chart$ChartPanel$Tooltip	tooltip;
	final Chart$ChartPanel	panel;

	Chart$ChartPanel$Tooltip$1(Chart$ChartPanel$Tooltip tooltip, Chart$ChartPanel chartPanel) {
		this.tooltip = tooltip;
		panel = chartPanel;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueanimator) {
		// Each frame of the show animation sets firstTime to currentTime and opacity to the
		// animated value, from 0 to 1.
		tooltip.firstTime = tooltip.currentTime;
		tooltip.opacity = (Float) valueanimator
				.getAnimatedValue();
		tooltip.invalidateView();
	}
}
