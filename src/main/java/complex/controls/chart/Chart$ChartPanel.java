package complex.controls.chart;

import android.view.MotionEvent;

import complex.App;
import complex.controls.Component;
import complex.controls.style.ChartPanelStyle;
import complex.controls.style.StyleData;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Main plot area; it owns the time axis and the tooltip.
 */
public class Chart$ChartPanel extends Component implements IChart {
	final Chart chart;
	public Chart$ChartPanel(Chart chart) {
		super();
		contentBounds = new Rectangle();
		layoutBounds = new Rectangle();
		// 30 dp kept below the plot; contentBounds height excludes it.
		margin = App.toPixels(30);
		tooltip = new Chart$ChartPanel$Tooltip(this);
		// The tooltip refuses the touch-down, so the panel hands it the gesture, whose lift fades it.
		TouchEvents.add((sender, event) -> tooltip.onTouchEvent((MotionEvent) event));
		this.chart = chart;
		timeAxis = new TimeAxisMetrics(this);
		timeAxis.getDelegate().add(new Chart$ChartPanel$1(this, chart));
		style6 = (ChartPanelStyle) StyleData
				.get(ChartPanelStyle.class);
		setStyle(style6);
	}

	@Override
	protected void onSizeChanged() {
		getBounds(layoutBounds);
		Component tooltip = this.tooltip;
		// The tooltip is laid out over the panel's bounds in its parent's coordinates, since both
		// are children of the chart.
		tooltip.layout(layoutBounds.posX, layoutBounds.posY,
				layoutBounds.getRight(), layoutBounds.getBottom());
		getSize(contentBounds);
		contentBounds.height -= margin;
		timeAxis.increment();
		timeAxis.setBounds(contentBounds);
		// The plot shows a quarter of the whole series; the scroll window picks which.
		timeAxis.setLimit(contentBounds.width * 4);
		timeAxis.zoomTo(contentBounds.width * 4);
		timeAxis.decrement();
	}

	@Override
	protected void onTouchDown(float x, float y) {
		// A touch shows the tooltip at the touched time.
		Chart$ChartPanel$Tooltip.setPosition(tooltip, x);
	}

	@Override
	protected void onTouchCancel() {
		// Cancelling a touch fades the tooltip out, as lifting the finger does.
		tooltip.restartFade();
	}

	@Override
	public void redraw() {
		invalidateView();
	}

	@Override
	public void onDraw(Graphics g) {
		timeAxis.drawAxes(g);
		// Dates in the bottom margin, one label per 60 dp.
		if (timeAxis.data == null || timeAxis.endIndex < timeAxis.startIndex)
			return;
		int step = Math.max(1, (int) (App.toPixels(60) / timeAxis.unitScale));
		for (int i = timeAxis.startIndex / step * step; i <= timeAxis.endIndex; i += step) {
			String text = timeFormat.format(new Date((Long) timeAxis.data.getSeries().get(i)));
			g.drawText(text, style6.smallFont, timeAxis.toX(i) - style6.smallFont.getTextWidth(text) / 2,
					contentBounds.getBottom() + App.toPixels(8), style6.tickColor);
		}
	}

	@Override
	protected void onTouchMove(float x, float y) {
		// The tooltip follows the finger only when fully shown and the touch is outside its own
		// box, so touching the box does not move it.
		if (tooltip.alpha == 255 && !tooltip.currentBounds.contains(x, y)) {
			Chart$ChartPanel$Tooltip.setPosition(tooltip, x);
		}
	}

	TimeAxisMetrics timeAxis;
	Rectangle contentBounds;
	private Rectangle layoutBounds;
	private int margin;
	Chart$ChartPanel$Tooltip tooltip;
	private ChartPanelStyle style6;
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("MMM d");
}
