package complex.controls.chart;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import complex.App;
import complex.animations.Animator;
import complex.animations.IAnimation;
import complex.controls.Component;
import complex.controls.style.ChartTooltipStyle;
import complex.controls.style.StyleData;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;

import java.util.Iterator;

/**
 * Tooltip over the chart panel. fadeAnimator drives alpha, showAnimator drives opacity when the
 * shown time changes, and moveAnimator slides the box between fromBounds and toBounds.
 */
class Chart$ChartPanel$Tooltip extends Component implements IAnimation {
	long						currentTime;
	long						firstTime;
	private Animator			fadeAnimator;
	private Drawable			icon;
	private long				previousTime;
	private ChartTooltipStyle	style7;
	float						position;
	private ValueAnimator		showAnimator;
	Rectangle					currentBounds	= new Rectangle();
	Rectangle					fromBounds		= new Rectangle();
	Rectangle					toBounds		= new Rectangle();
	boolean						animating		= false;
	int							alpha			= 0;
	float						opacity			= 255.0F;
	private ValueAnimator		moveAnimator;
	final Chart$ChartPanel				panel;

	public Chart$ChartPanel$Tooltip(Chart$ChartPanel chartPanel) {
		panel = chartPanel;
		setBackColor(Color.TRANSPARENT);
		fadeAnimator = new Animator(this, 0.0F, 1.0F, 1);
		fadeAnimator.setAlpha(150);
		style7 = (ChartTooltipStyle) StyleData.get(ChartTooltipStyle.class);
		Resources resources = App.getInstance().getResources();
		icon = resources.getDrawable(2130837506);
		showAnimator = ValueAnimator.ofFloat(new float[] { 0.0F,
				1.0F });
		showAnimator.setStartDelay(100L);
		showAnimator.setDuration(255L);
		showAnimator.setInterpolator(new LinearInterpolator());
		showAnimator.addUpdateListener(new Chart$ChartPanel$Tooltip$1(this,
				chartPanel));
		moveAnimator = ValueAnimator.ofFloat(new float[] { 0.0F,
				1.0F });
		moveAnimator.setDuration(255L);
		moveAnimator.setInterpolator(new LinearInterpolator());
		moveAnimator.addListener(new Chart$ChartPanel$Tooltip$2(this,
				chartPanel));
		moveAnimator.addUpdateListener(new Chart$ChartPanel$Tooltip$3(this,
				chartPanel));
	}

	/**
	 * Maps the touch x to a series index clamped to startIndex..endIndex and to the last entry.
	 * Index 120 with endIndex 99 and 80 entries gives 79. With an empty series the index becomes
	 * -1.
	 */
	final void updateTimeValue() {
		ChartData chartData = panel.timeAxis.data;
		int index = panel.timeAxis.toIndex(position);
		index = Math.min(Math.min(panel.timeAxis.endIndex,
				Math.max(index, panel.timeAxis.startIndex)), chartData
				.getSeries().count() - 1);
		long l = (Long) chartData.getSeries().get(index);
		// Only a changed time starts showAnimator. firstTime is seeded once, from the time shown
		// before this change.
		if (l != currentTime) {
			previousTime = currentTime;
			if (firstTime == 0L)
				firstTime = currentTime;
			currentTime = l;
			// A running show animation is left to continue, not restarted.
			if (!showAnimator.isRunning())
				showAnimator.start();
		}
		TimeAxis timeAxis2 = panel.timeAxis;
		int i1 = timeAxis2.toIndex(position);
		Math.min(timeAxis2.endIndex,
				Math.max(i1, timeAxis2.startIndex));
		throw null;
	}

	static void setPosition(Chart$ChartPanel$Tooltip tooltip, float x) {
		// Repeated calls with the same x do nothing.
		if (tooltip.position != x) {
			tooltip.position = x;
			tooltip.updateTimeValue();
			throw null;
		}
	}

	@Override
	public void onFrame(Animator animator, float value) {
		// The animator value is truncated to an int alpha, so the fade works in 0..255 units.
		alpha = (int) value;
		if (panel.timeAxis.selectedIndex >= 0) {
			// Once the fade reaches 0, the axis selection is cleared to -1.
			if (alpha == 0) {
				panel.timeAxis.selectedIndex = -1;
			}
			// As the tooltip fades out, maxAlpha rises: alpha 255 gives 128 and alpha 0 gives 255.
			panel.timeAxis.maxAlpha = 255 - alpha / 2;
			if (panel.timeAxis.data
					.update())
				panel.invalidateView();
		}
		invalidateView();
	}

	@Override
	public void onDraw(Graphics graphics) {
		int i = Math.min(alpha, panel.timeAxis.computeTotalSize());
		boolean flag = false;
		Iterator iterator = panel.timeAxis.axes.iterator();
		do {
			if (!iterator.hasNext())
				break;
			if (((YAxis) iterator.next()).getVisible()) {
				flag = true;
				break;
			}
		} while (true);
		// Nothing is drawn unless at least one Y axis is visible and the capped alpha is positive.
		if (!flag || i <= 0)
			return;
		if (currentBounds.isDegenerate()) {
			TimeAxis timeAxis = panel.timeAxis;
			int j = timeAxis.toIndex(position);
			Math.min(timeAxis.endIndex,
					Math.max(j, timeAxis.startIndex));
			throw null;
		}
		TimeAxis timeAxis = panel.timeAxis;
		int j = timeAxis.toIndex(position);
		Math.min(timeAxis.endIndex,
				Math.max(j, timeAxis.startIndex));
		throw null;
	}

	/**
	 * Fades from the current alpha to 0 without delay. This is skipped while a fade runs or when
	 * the tooltip is already hidden.
	 */
	void restartFade() {
		if (!fadeAnimator.isRunning() && alpha > 0) {
			fadeAnimator.setDelay(0);
			fadeAnimator.setRange(alpha, 0.0F);
			fadeAnimator.start();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		// Action 1 is ACTION_UP. Returning false leaves the event unconsumed.
		if (motionevent.getAction() == 1) {
			restartFade();
		}
		return false;
	}
}
