package complex.controls.chart;

import android.animation.ValueAnimator;

import complex.shared.Helper;

class Chart$ChartPanel$Tooltip$3 implements
		ValueAnimator.AnimatorUpdateListener {
	final Chart$ChartPanel$Tooltip	tooltip;
	final Chart$ChartPanel	panel;

	Chart$ChartPanel$Tooltip$3(Chart$ChartPanel$Tooltip tooltip, Chart$ChartPanel chartPanel) {
		this.tooltip = tooltip;
		panel = chartPanel;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueanimator) {
		// Frames are ignored while animating is set.
		if (!tooltip.animating) {
			float f = (Float) valueanimator.getAnimatedValue();
			// Linear blend from fromBounds to toBounds. At f = 0.5, posX going from 100 to 200
			// gives 150. All four fields use the same f, so the box moves and resizes together.
			tooltip.currentBounds.posX = Helper.lerpInt(
					tooltip.fromBounds.posX, tooltip.toBounds.posX, f);
			tooltip.currentBounds.posY = Helper.lerpInt(
					tooltip.fromBounds.posY, tooltip.toBounds.posY, f);
			tooltip.currentBounds.width = Helper.lerpInt(
					tooltip.fromBounds.width, tooltip.toBounds.width, f);
			tooltip.currentBounds.height = Helper.lerpInt(
					tooltip.fromBounds.height, tooltip.toBounds.height, f);
			tooltip.invalidateView();
		}
	}
}
