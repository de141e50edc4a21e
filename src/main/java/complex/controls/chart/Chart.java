/*
 * Builds a chart control stacked by docking: a caption with a date-range label, separator strips,
 * the main plot with its tooltip, a navigation strip and a footer of indicator buttons. setData
 * hands the same ChartData to both time axes. Every change of the main plot's axis fans out
 * through AxisChangedHandler to the navigation scroll window and to the caption's cross-fading
 * label. Touches on the plot place a tooltip that selects a time, dims the series through maxAlpha
 * and lists the selected indicators' values. Footer buttons toggle an indicator's selection and
 * follow that selection back through its changed event.
 */
package complex.controls.chart;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import complex.App;
import complex.animations.Animator;
import complex.animations.IAnimation;
import complex.controls.Component;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.ListLayoutContainer;
import complex.controls.ToolBar;
import complex.controls.elements.ColorButton;
import complex.controls.style.ChartCaptionStyle;
import complex.controls.style.ChartDummyStyle;
import complex.controls.style.ChartPanelStyle;
import complex.controls.style.ChartStyle;
import complex.controls.style.ChartTooltipStyle;
import complex.controls.style.IDefaultStyle;
import complex.controls.style.StyleData;
import complex.drawing.ContentAlignment;
import complex.drawing.Font;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.Helper;
import complex.shared.IObjectHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class Chart extends Container {
	ChartPanel chartPanel;
	Chart$NavigationPanel navigationPanel;
	private ListLayoutContainer footer;
	Caption caption;
	ChartStyle chartStyle;
	private ValueAnimator zoomAnimator;

	public Chart() {
		chartStyle = (ChartStyle) StyleData.get(ChartStyle.class);
		setStyle(chartStyle);
		// One dummy style is shared by the top and bottom separator strips.
		ChartDummyStyle dummyStyle = (ChartDummyStyle) StyleData.get(ChartDummyStyle.class);

		caption = new Caption(this);
		caption.setHeight(50);
		add(caption);

		Component topStrip = new Dummy(this);
		topStrip.setDock(DockStyle.Top);
		topStrip.setHeight(30);
		topStrip.setStyle(dummyStyle);
		add(topStrip);

		chartPanel = new ChartPanel(this);
		chartPanel.setDock(DockStyle.Fill);
		add(chartPanel);
		// The tooltip is a sibling of the plot in this container; ChartPanel.onSizeChanged lays it
		// over the plot.
		add(chartPanel.tooltip);

		navigationPanel = new Chart$NavigationPanel(this);
		navigationPanel.setDock(DockStyle.Bottom);
		navigationPanel.setHeight(40);
		add(navigationPanel);

		footer = new ListLayoutContainer();
		footer.setDock(DockStyle.Bottom);
		footer.setPadding(10, 10, 10, 10);
		footer.setSpacing(6, 6);
		// Caption ignores setStyle, so the footer takes whatever style the caption kept.
		footer.setStyle(caption.getStyle());
		add(footer);

		Component bottomStrip = new Dummy(this);
		bottomStrip.setDock(DockStyle.Bottom);
		bottomStrip.setHeight(50);
		bottomStrip.setStyle(dummyStyle);
		add(bottomStrip);

		zoomAnimator = new ValueAnimator();
		zoomAnimator.setInterpolator(new DecelerateInterpolator());
		// Each frame of zoomAnimator scrolls the main axis to the animated value.
		zoomAnimator.addUpdateListener(new ZoomListener(this));
	}

	/**
	 * Shows the data: its series' times on both time axes, a footer button per indicator.
	 */
	public void setData(ChartData data) {
		chartPanel.timeAxis.setData(data);
		navigationPanel.timeAxis.setData(data);
		for (int i = 0; i < data.getIndicators().count(); i++)
			footer.add(new IndicatorButton(this, (Indicator) data.getIndicators().get(i)));
	}

	static class Caption extends ToolBar {
		ChartCaptionStyle	captionStyle;
		final Chart			chart;
		TimeLabel	timeLabel;

		public Caption(Chart chart) {
			captionStyle = (ChartCaptionStyle) StyleData.get(ChartCaptionStyle.class);
			this.chart = chart;
			setDock(DockStyle.Top);
			setPadding(16, 0, 16, 0);
			setAlignment(ContentAlignment.Left);
			timeLabel = new TimeLabel(this);
			timeLabel.setMinWidth(180);
			timeLabel.setDock(DockStyle.Right);
			add(timeLabel);
			// The tool bar keeps the ToolBarStyle its constructor applied (the same colours); captionStyle
			// serves the time label.
		}

		/**
		 * Ignores every style passed in, including the one the Chart constructor does not set but
		 * a container might.
		 */
		@Override
		public void setStyle(IDefaultStyle ds) {
		}

		public static class TimeLabel extends Component implements IAnimation {
			final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy");
			String previousText;
			private Font font = Font.withSize(10);
			private Rectangle currentBounds = new Rectangle();
			private Rectangle previousBounds = new Rectangle();
			/**
			 * The animator runs 0 to 1: 0 shows only previousText and 1 shows only currentText.
			 */
			Animator animator = new Animator(this, 0, 1, 1);
			String currentText;
			final Caption caption;

			public TimeLabel(Caption caption) {
				this.caption = caption;
				animator.setDelay(100);
			}

			@Override
			protected void onSizeChanged() {
				// previousBounds holds the label's full area, and currentBounds is recomputed from
				// it on each frame.
				getSize(previousBounds);
			}

			@Override
			public void onFrame(Animator animator, float value) {
				invalidateView();
			}

			@Override
			public void onDraw(Graphics g) {
				caption.chart.chartPanel.timeAxis.computeAlpha();
				float value = animator.getValue();
				currentBounds.copyFrom(previousBounds);
				// The new text grows up from the bottom edge. Example: at value 0.25 with a height
				// of 40, it takes the lowest 10 pixels at a quarter of the title font size, in a
				// colour a quarter of the way from shadow to text colour.
				currentBounds.height = Math.round(previousBounds.height * value);
				currentBounds.posY = previousBounds.getBottom() - currentBounds.height;
				font.setTextSize(caption.captionStyle.titleFont.getTextSize() * value);
				g.drawAlignedTextInRect(currentText, font, currentBounds, Helper
						.blendColor(caption.captionStyle.shadowColor,
								caption.captionStyle.textColor, value),
						ContentAlignment.Right);
				currentBounds.posY = previousBounds.posY;
				currentBounds.height = Math
						.round(previousBounds.height * (1 - value));
				font.setTextSize(caption.captionStyle.titleFont.getTextSize()
						* (1 - value));
				// The old text keeps the full area while its font size and colour shrink and fade
				// by 1 - value.
				g.drawAlignedTextInRect(previousText, font, previousBounds, Helper
						.blendColor(caption.captionStyle.shadowColor,
								caption.captionStyle.textColor, 1 - value),
						ContentAlignment.Right);
			}

			@Override
			public void onStyleChanged() {
				invalidateView();
			}
		}
	}

	public static class ChartPanel extends Component implements IChart {
		final Chart chart;
		public ChartPanel(Chart chart) {
			super();
			contentBounds = new Rectangle();
			layoutBounds = new Rectangle();
			// margin is the band kept under the plot for the date labels.
			margin = App.toPixels(30);
			tooltip = new Tooltip(this);
			// The tooltip refuses the touch-down, so the panel hands it the gesture, whose lift fades it.
			TouchEvents.add((sender, event) -> tooltip.onTouchEvent((MotionEvent) event));
			this.chart = chart;
			timeAxis = new TimeAxisMetrics(this);
			// Each change of this axis runs AxisChangedHandler, which updates the scroll window
			// and the caption.
			timeAxis.getDelegate().add(new AxisChangedHandler(this, chart));
			panelStyle = (ChartPanelStyle) StyleData
					.get(ChartPanelStyle.class);
			setStyle(panelStyle);
		}

		@Override
		protected void onSizeChanged() {
			// getBounds gives the position in the parent, which is what the sibling tooltip needs.
			getBounds(layoutBounds);
			tooltip.layout(layoutBounds.posX, layoutBounds.posY,
					layoutBounds.getRight(), layoutBounds.getBottom());
			getSize(contentBounds);
			// The plot loses its bottom margin so the date labels fit below it.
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
			Tooltip.setPosition(tooltip, x);
		}

		@Override
		protected void onTouchCancel() {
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
			// unitScale is used as pixels per index. Example: 60 dp at 120 pixels with unitScale
			// 10 gives a label every 12 indices.
			int step = Math.max(1, (int) (App.toPixels(60) / timeAxis.unitScale));
			// The start is rounded down to a multiple of step, so labels stay on the same indices
			// while scrolling. Example: startIndex 30 with step 12 starts at 24.
			for (int i = timeAxis.startIndex / step * step; i <= timeAxis.endIndex; i += step) {
				String text = timeFormat.format(new Date((Long) timeAxis.data.getSeries().get(i)));
				// Each label is centred on its index's x position, 8 dp below the plot.
				g.drawText(text, panelStyle.smallFont, timeAxis.toX(i) - panelStyle.smallFont.getTextWidth(text) / 2,
						contentBounds.getBottom() + App.toPixels(8), panelStyle.tickColor);
			}
		}

		@Override
		protected void onTouchMove(float x, float y) {
			// The tooltip follows the finger only once it is fully shown and the finger is outside
			// its box.
			if (tooltip.alpha == 255 && !tooltip.currentBounds.contains(x, y)) {
				Tooltip.setPosition(tooltip, x);
			}
		}

		TimeAxisMetrics timeAxis;
		Rectangle contentBounds;
		private Rectangle layoutBounds;
		private int margin;
		Tooltip tooltip;
		private ChartPanelStyle panelStyle;
		private final SimpleDateFormat timeFormat = new SimpleDateFormat("MMM d");

		static class AxisChangedHandler implements IObjectHandler {
			final ChartPanel	panel;
			final Chart				chart;

			AxisChangedHandler(ChartPanel panel, Chart chart) {
				this.panel = panel;
				this.chart = chart;
			}

			@Override
			public void invoke(Object sender, Object args) {
				// This also runs for changes made by scroll window drags, which is how the window
				// follows them.
				Chart$NavigationPanel.ScrollWindow.updateWindow(
						panel.chart.navigationPanel.scrollWindow,
						panel.timeAxis.getPosition(), panel.timeAxis.getViewSize());
				Caption.TimeLabel timeLabel = panel.chart.caption.timeLabel;
				TimeAxisMetrics timeAxis = panel.timeAxis;
				// The caption shows the visible dates; a new range cross-fades from the old text.
				if (timeAxis.data == null || timeAxis.endIndex < timeAxis.startIndex)
					return;
				String text = timeLabel.dateFormat.format(new Date((Long) timeAxis.data.getSeries().get(timeAxis.startIndex)))
						+ " - " + timeLabel.dateFormat.format(new Date((Long) timeAxis.data.getSeries().get(timeAxis.endIndex)));
				// The label only animates when the range text really changes; the old text becomes
				// the fading one.
				if (!text.equals(timeLabel.currentText)) {
					timeLabel.previousText = timeLabel.currentText;
					timeLabel.currentText = text;
					timeLabel.animator.start();
				}
			}
		}

		static class Tooltip extends Component implements IAnimation {
			long						currentTime;
			long						firstTime;
			/**
			 * fadeAnimator drives alpha (0 to 255) through onFrame, and its range is set on each
			 * start.
			 */
			private Animator			fadeAnimator;
			private Drawable			icon;
			private long				previousTime;
			private ChartTooltipStyle	tooltipStyle;
			float						position;
			/**
			 * showAnimator drives opacity 0 to 1 after a time change, and moveAnimator slides
			 * currentBounds from fromBounds to toBounds.
			 */
			private ValueAnimator		showAnimator;
			Rectangle					currentBounds	= new Rectangle();
			Rectangle					fromBounds		= new Rectangle();
			Rectangle					toBounds		= new Rectangle();
			boolean						animating		= false;
			int							alpha			= 0;
			/**
			 * opacity starts at 255 and only its part up to 1 counts, so text is fully visible
			 * before the first show animation.
			 */
			float						opacity			= 255.0F;
			private ValueAnimator		moveAnimator;
			private final SimpleDateFormat	dateFormat	= new SimpleDateFormat("EEE, d MMM yyyy");
			final ChartPanel				panel;

			public Tooltip(ChartPanel chartPanel) {
				panel = chartPanel;
				setBackColor(Color.TRANSPARENT);
				fadeAnimator = new Animator(this, 0.0F, 1.0F, 1);
				fadeAnimator.setLength(150);
				tooltipStyle = (ChartTooltipStyle) StyleData.get(ChartTooltipStyle.class);
				Resources resources = App.getInstance().getResources();
				icon = resources.getDrawable(2130837506);
				showAnimator = ValueAnimator.ofFloat(new float[] { 0.0F,
						1.0F });
				showAnimator.setStartDelay(100L);
				showAnimator.setDuration(255L);
				showAnimator.setInterpolator(new LinearInterpolator());
				showAnimator.addUpdateListener(new ShowListener(this,
						chartPanel));
				moveAnimator = ValueAnimator.ofFloat(new float[] { 0.0F,
						1.0F });
				moveAnimator.setDuration(255L);
				moveAnimator.setInterpolator(new LinearInterpolator());
				moveAnimator.addListener(new MoveStartListener(this,
						chartPanel));
				moveAnimator.addUpdateListener(new MoveListener(this,
						chartPanel));
			}

			final void updateTimeValue() {
				ChartData chartData = panel.timeAxis.data;
				// The index is clamped to the visible range and to the series length. Example:
				// startIndex 10, endIndex 40 and a touch mapping to 55 give 40.
				int index = panel.timeAxis.toIndex(position);
				index = Math.min(Math.min(panel.timeAxis.endIndex,
						Math.max(index, panel.timeAxis.startIndex)), chartData
						.getSeries().count() - 1);
				long time = (Long) chartData.getSeries().get(index);
				if (time != currentTime) {
					previousTime = currentTime;
					// firstTime is set from currentTime only while it is still 0.
					if (firstTime == 0L)
						firstTime = currentTime;
					currentTime = time;
					if (!showAnimator.isRunning())
						showAnimator.start();
				}
				TimeAxis timeAxis = panel.timeAxis;
				int touchedIndex = timeAxis.toIndex(position);
				// selectedIndex is clamped the same way, without the series-length bound.
				timeAxis.selectedIndex = Math.min(timeAxis.endIndex,
						Math.max(touchedIndex, timeAxis.startIndex));
				// The box holds the date and a line per selected indicator, beside the selected time and
				// on its left where the right side has no room.
				int pad = App.toPixels(8);
				int width = tooltipStyle.titleFont.getTextWidth(dateFormat.format(new Date(currentTime)));
				int lines = 0;
				for (int i = 0; i < chartData.getIndicators().count(); i++) {
					Indicator indicator = (Indicator) chartData.getIndicators().get(i);
					if (indicator.getSelected()) {
						width = Math.max(width, tooltipStyle.textFont.getTextWidth(valueText(indicator, timeAxis.selectedIndex)));
						lines++;
					}
				}
				toBounds.width = width + pad * 2;
				toBounds.height = tooltipStyle.titleFont.getHeight() + lines * tooltipStyle.textFont.getHeight() + pad * 2;
				float x = timeAxis.toX(timeAxis.selectedIndex);
				// Example: panel width 400, x 350, box width 100, pad 16: 350 + 16 + 100 > 400, so
				// the box goes to 234, left of the line.
				toBounds.posX = (int) (x + pad + toBounds.width > getWidth() ? x - pad - toBounds.width : x + pad);
				toBounds.posY = pad;
				fromBounds.copyFrom(currentBounds);
				// A box not yet shown has degenerate bounds; onDraw places it directly instead of
				// sliding it.
				if (!currentBounds.isDegenerate())
					moveAnimator.start();
			}

			private static String valueText(Indicator indicator, int index) {
				double value = (Double) indicator.values.get(index);
				// Whole numbers are shown with no decimals and others with two, so 12.0 and 12.5
				// differ in format.
				return indicator + "  " + Helper.formatGrouped(value, value == Math.rint(value) ? 0 : 2);
			}

			static void setPosition(Tooltip tooltip, float x) {
				// Repeated positions are ignored, so the tooltip is only recomputed when x
				// changes.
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
				alpha = (int) value;
				if (panel.timeAxis.selectedIndex >= 0) {
					if (alpha == 0) {
						panel.timeAxis.selectedIndex = -1;
					}
					// Example: a fully shown tooltip (alpha 255) sets maxAlpha to 128, and a faded
					// one (alpha 0) ends the selection and restores 255. Once selectedIndex is -1,
					// later frames leave maxAlpha alone.
					panel.timeAxis.maxAlpha = 255 - alpha / 2;
					if (panel.timeAxis.data
							.update())
						panel.invalidateView();
				}
				invalidateView();
			}

			@Override
			public void onDraw(Graphics graphics) {
				// The tooltip can't be brighter than the axis's own fade.
				int i = Math.min(alpha, panel.timeAxis.computeAlpha());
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
				// Nothing is drawn while no Y axis is visible or the tooltip is invisible.
				if (!flag || i <= 0)
					return;
				if (currentBounds.isDegenerate()) {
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
						Helper.clampAlpha(tooltipStyle.lineColor, i), App.toPixels(1));
				int pad = App.toPixels(8);
				// Text also waits on opacity, so it fades in after each time change.
				int textAlpha = (int) (i * Math.min(1.0F, opacity));
				Iterator axes = timeAxis.axes.iterator();
				while (axes.hasNext()) {
					YAxis axis = (YAxis) axes.next();
					for (int k = 0; k < axis.getIndicators().count(); k++) {
						Indicator indicator = (Indicator) axis.getIndicators().get(k);
						if (!indicator.getSelected())
							continue;
						float y = axis.toY((Double) indicator.values.get(index));
						// A 4 dp dot in the indicator colour with a 2 dp dot in the tooltip colour
						// on top of it shows a ring.
						graphics.fillCircle(x, y, App.toPixels(4), Helper.withAlpha(indicator.color, i));
						graphics.fillCircle(x, y, App.toPixels(2), Helper.clampAlpha(tooltipStyle.color, i));
					}
				}
				// The drawable is the box's shadow, a little larger than the box.
				icon.setBounds(currentBounds.posX - pad / 2, currentBounds.posY - pad / 2,
						currentBounds.getRight() + pad / 2, currentBounds.getBottom() + pad);
				icon.setAlpha(i);
				icon.draw(graphics.getCanvas());
				graphics.fillRoundRectRect(currentBounds, pad / 2, pad / 2, Helper.clampAlpha(tooltipStyle.color, i));
				graphics.drawRoundRectStroke(currentBounds, pad / 2, Helper.clampAlpha(tooltipStyle.outlineColor, i), App.toPixels(1));
				int textY = currentBounds.posY + pad;
				graphics.drawText(dateFormat.format(new Date(currentTime)), tooltipStyle.titleFont, currentBounds.posX + pad, textY,
						Helper.withAlpha(((ChartPanelStyle) panel.getStyle()).textColor, textAlpha));
				textY += tooltipStyle.titleFont.getHeight();
				axes = timeAxis.axes.iterator();
				while (axes.hasNext()) {
					YAxis axis = (YAxis) axes.next();
					for (int k = 0; k < axis.getIndicators().count(); k++) {
						Indicator indicator = (Indicator) axis.getIndicators().get(k);
						if (indicator.getSelected()) {
							graphics.drawText(valueText(indicator, index), tooltipStyle.textFont, currentBounds.posX + pad, textY,
									Helper.withAlpha(indicator.color, textAlpha));
							textY += tooltipStyle.textFont.getHeight();
						}
					}
				}
			}

			void restartFade() {
				// A fade that is running is left alone; otherwise a visible tooltip fades from its
				// current alpha to 0.
				if (!fadeAnimator.isRunning() && alpha > 0) {
					fadeAnimator.setDelay(0);
					fadeAnimator.setRange(alpha, 0.0F);
					fadeAnimator.start();
				}
			}

			@Override
			public boolean onTouchEvent(MotionEvent motionevent) {
				// Returning false leaves the event unconsumed.
				if (motionevent.getAction() == MotionEvent.ACTION_UP) {
					restartFade();
				}
				return false;
			}

			static class ShowListener implements
					ValueAnimator.AnimatorUpdateListener {
				final Tooltip	tooltip;
				final ChartPanel	panel;

				ShowListener(Tooltip tooltip, ChartPanel chartPanel) {
					this.tooltip = tooltip;
					panel = chartPanel;
				}

				@Override
				public void onAnimationUpdate(ValueAnimator valueanimator) {
					// During the show animation, firstTime keeps track of currentTime.
					tooltip.firstTime = tooltip.currentTime;
					tooltip.opacity = (Float) valueanimator
							.getAnimatedValue();
					tooltip.invalidateView();
				}
			}

			static class MoveStartListener extends AnimatorListenerAdapter {
				final Tooltip	tooltip;
				final ChartPanel		panel;

				MoveStartListener(Tooltip tooltip, ChartPanel chartPanel) {
					this.tooltip = tooltip;
					panel = chartPanel;
				}

				@Override
				public void onAnimationStart(android.animation.Animator animator) {
					// Clears animating when a move starts, so MoveListener applies the
					// bounds interpolation.
					tooltip.animating = false;
					super.onAnimationStart(animator);
				}
			}

			static class MoveListener implements
					ValueAnimator.AnimatorUpdateListener {
				final Tooltip	tooltip;
				final ChartPanel	panel;

				MoveListener(Tooltip tooltip, ChartPanel chartPanel) {
					this.tooltip = tooltip;
					panel = chartPanel;
				}

				@Override
				public void onAnimationUpdate(ValueAnimator valueanimator) {
					if (!tooltip.animating) {
						float f = (Float) valueanimator.getAnimatedValue();
						// Each edge of the box moves linearly from fromBounds to toBounds by the
						// animated fraction.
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
		}
	}

	static class Dummy extends Component {
		private Rectangle bounds;
		private Drawable separatorDrawable;
		final Chart chart;

		@Override
		public void onDraw(Graphics g) {
			// The separator runs across the full width, from the top of bounds down to y = 5 dp.
			separatorDrawable.setBounds(bounds.posX, bounds.posY, bounds.getRight(),
					App.toPixels(5));
			separatorDrawable.draw(g.getCanvas());
		}

		public Dummy(Chart chart) {
			bounds = new Rectangle();
			separatorDrawable = App.getInstance().getResources()
					.getDrawable(2130837504);
			this.chart = chart;
		}

		@Override
		protected void onSizeChanged() {
			getSize(bounds);
		}

	}

	public static class IndicatorButton extends ColorButton {
		final Chart chart;
		private boolean dragged;
		private Indicator indicator;

		public IndicatorButton(Chart chart, Indicator indicator1) {
			// The button starts checked when its indicator is already selected.
			super(indicator1.getSelected());
			dragged = false;
			this.chart = chart;
			indicator = indicator1;
			setText(indicator1.toString());
			setColor(indicator1.color);
			// The button follows the indicator when it is selected from elsewhere.
			IndicatorChangedHandler handler = new IndicatorChangedHandler();
			handler.indicator = indicator1;
			handler.button = this;
			indicator1.changed.add(handler);
		}

		@Override
		public void onStyleChanged() {
			super.onStyleChanged();
			// The button is drawn in its indicator's colour, whatever the style holds.
			if (indicator != null)
				setColor(indicator.color);
		}

		@Override
		protected void onCheckedChanged() {
			super.onCheckedChanged();
			// While dragged is false, a change of check selects or deselects the indicator.
			if (!dragged)
				indicator.setSelected(isChecked());
		}

		@Override
		public void onClick(float x, float y) {
			dragged = false;
		}

		static class IndicatorChangedHandler implements IObjectHandler {
			Indicator indicator;
			IndicatorButton button;

			@Override
			public void invoke(Object obj, Object obj1) {
				// Keeps the button's check in step with the indicator on each change.
				button.setChecked(indicator.getSelected());
			}
		}
	}

	static class ZoomListener implements ValueAnimator.AnimatorUpdateListener {
		final Chart chart;

		ZoomListener(Chart chart) {
			this.chart = chart;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animator) {
			// The animated value is passed straight to scrollTo as a position in axis units.
			chart.chartPanel.timeAxis.scrollTo((Float) animator
					.getAnimatedValue());
		}
	}
}
