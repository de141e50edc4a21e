package complex.controls.chart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class Chart$ChartPanel$Tooltip$2 extends AnimatorListenerAdapter {
	final Chart$ChartPanel$Tooltip	tooltip;
	final Chart$ChartPanel		panel;

	Chart$ChartPanel$Tooltip$2(Chart$ChartPanel$Tooltip tooltip, Chart$ChartPanel chartPanel) {
		this.tooltip = tooltip;
		panel = chartPanel;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		// Clears animating when a move starts, so the update listener in Tooltip$3 applies the
		// bounds interpolation.
		tooltip.animating = false;
		super.onAnimationStart(animator);
	}
}
