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
import complex.controls.style.ChartPanelStyle;
import complex.controls.style.ChartTooltipStyle;
import complex.controls.style.StyleData;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.Helper;

import java.text.SimpleDateFormat;
import java.util.Date;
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
	private final SimpleDateFormat	dateFormat	= new SimpleDateFormat("EEE, d MMM yyyy");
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
		timeAxis2.selectedIndex = Math.min(timeAxis2.endIndex,
				Math.max(i1, timeAxis2.startIndex));
		// The box holds the date and a line per selected indicator, beside the selected time and
		// on its left where the right side has no room.
		int pad = App.toPixels(8);
		int width = style7.titleFont.getTextWidth(dateFormat.format(new Date(currentTime)));
		int lines = 0;
		for (int i = 0; i < chartData.getIndicators().count(); i++) {
			Indicator indicator = (Indicator) chartData.getIndicators().get(i);
			if (indicator.getSelected()) {
				width = Math.max(width, style7.textFont.getTextWidth(valueText(indicator, timeAxis2.selectedIndex)));
				lines++;
			}
		}
		toBounds.width = width + pad * 2;
		toBounds.height = style7.titleFont.getHeight() + lines * style7.textFont.getHeight() + pad * 2;
		float x = timeAxis2.toX(timeAxis2.selectedIndex);
		toBounds.posX = (int) (x + pad + toBounds.width > getWidth() ? x - pad - toBounds.width : x + pad);
		toBounds.posY = pad;
		fromBounds.copyFrom(currentBounds);
		if (!currentBounds.isDegenerate())
			moveAnimator.start();
	}

	private static String valueText(Indicator indicator, int index) {
		double value = (Double) indicator.values.get(index);
		return indicator + "  " + Helper.formatGrouped(value, value == Math.rint(value) ? 0 : 2);
	}

	static void setPosition(Chart$ChartPanel$Tooltip tooltip, float x) {
		// Repeated calls with the same x do nothing.
		if (tooltip.position != x) {
			tooltip.position = x;
			tooltip.updateTimeValue();
			// A hidden or fading tooltip fades in again.
			if (tooltip.alpha < 255) {
				tooltip.fadeAnimator.setDelay(0);
				tooltip.fadeAnimator.setRange(tooltip.alpha, 255.0F);
				tooltip.fadeAnimator.start();
			}
			tooltip.invalidateView();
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
			// The first box appears where it belongs; later ones slide there.
			currentBounds.copyFrom(toBounds);
		}
		TimeAxis timeAxis = panel.timeAxis;
		int j = timeAxis.toIndex(position);
		int index = Math.min(timeAxis.endIndex,
				Math.max(j, timeAxis.startIndex));
		// The line at the selected time, a dot on each selected indicator, then the box over them.
		float x = timeAxis.toX(index);
		graphics.drawLine(x, timeAxis.bounds.posY, x, timeAxis.bounds.getBottom(),
				Helper.clampAlpha(style7.lineColor, i), App.toPixels(1));
		int pad = App.toPixels(8);
		int textAlpha = (int) (i * Math.min(1.0F, opacity));
		Iterator axes = timeAxis.axes.iterator();
		while (axes.hasNext()) {
			YAxis axis = (YAxis) axes.next();
			for (int k = 0; k < axis.getIndicators().count(); k++) {
				Indicator indicator = (Indicator) axis.getIndicators().get(k);
				if (!indicator.getSelected())
					continue;
				float y = axis.toY((Double) indicator.values.get(index));
				graphics.fillCircle(x, y, App.toPixels(4), Helper.withAlpha(indicator.color, i));
				graphics.fillCircle(x, y, App.toPixels(2), Helper.clampAlpha(style7.color, i));
			}
		}
		// The drawable is the box's shadow, a little larger than the box.
		icon.setBounds(currentBounds.posX - pad / 2, currentBounds.posY - pad / 2,
				currentBounds.getRight() + pad / 2, currentBounds.getBottom() + pad);
		icon.setAlpha(i);
		icon.draw(graphics.getCanvas());
		graphics.fillRoundRectRect(currentBounds, pad / 2, pad / 2, Helper.clampAlpha(style7.color, i));
		graphics.drawRoundRectStroke(currentBounds, pad / 2, Helper.clampAlpha(style7.outlineColor, i), App.toPixels(1));
		int textY = currentBounds.posY + pad;
		graphics.drawText(dateFormat.format(new Date(currentTime)), style7.titleFont, currentBounds.posX + pad, textY,
				Helper.withAlpha(((ChartPanelStyle) panel.getStyle()).textColor, textAlpha));
		textY += style7.titleFont.getHeight();
		axes = timeAxis.axes.iterator();
		while (axes.hasNext()) {
			YAxis axis = (YAxis) axes.next();
			for (int k = 0; k < axis.getIndicators().count(); k++) {
				Indicator indicator = (Indicator) axis.getIndicators().get(k);
				if (indicator.getSelected()) {
					graphics.drawText(valueText(indicator, index), style7.textFont, currentBounds.posX + pad, textY,
							Helper.withAlpha(indicator.color, textAlpha));
					textY += style7.textFont.getHeight();
				}
			}
		}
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
