/*
 * Draws a strip under the chart that shows the whole series across its full width, with a
 * ScrollWindow over it marking the part the main plot shows. The window is added to the panel's
 * parent when the parent is set, and it is kept at the panel's position and size. A touch-down
 * picks a drag mode from where the finger lands relative to the window. Each move turns the
 * window's new geometry into scrollTo or setViewport calls on the main panel's time axis. The
 * window never moves itself: the main axis's change handler calls updateWindow, which sets
 * windowRect from the new position and view size.
 */
package complex.controls.chart;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import complex.App;
import complex.controls.Component;
import complex.controls.DragMode;
import complex.controls.style.NavigationPanelStyle;
import complex.controls.style.ScrollWindowStyle;
import complex.controls.style.StyleData;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.Helper;

public class Chart$NavigationPanel extends Component implements IChart {
	TimeAxis timeAxis;
	private final Rectangle bounds;
	/**
	 * innerPath is the rounded full size and outerPath the same size shrunk vertically by
	 * verticalInset; drawing is clipped to outerPath.
	 */
	final Path outerPath;
	final Path innerPath;
	final int cornerRadius;
	int verticalInset;
	final ScrollWindow scrollWindow;
	final Chart chart;

	public Chart$NavigationPanel(Chart chart) {
		outerPath = new Path();
		innerPath = new Path();
		cornerRadius = App.toPixels(5);
		verticalInset = App.toPixels(2);
		scrollWindow = new ScrollWindow(this);
		bounds = new Rectangle();
		this.chart = chart;
		setStyle(StyleData.get(NavigationPanelStyle.class));
		timeAxis = new TimeAxis(this);
	}

	@Override
	protected void onParentChanged() {
		// The window sits beside the panel in the parent rather than inside it, so onSizeChanged
		// has to lay it over the panel.
		getParent().add(scrollWindow);
	}

	@Override
	protected void onSizeChanged() {
		getSize(bounds);
		Graphics.setRoundRectPath(innerPath, bounds,
				cornerRadius);
		// From here bounds is the shrunk rectangle, so both outerPath and the time axis use the
		// inset area.
		bounds.inflate(0, -verticalInset);
		Graphics.setRoundRectPath(outerPath, bounds,
				cornerRadius);
		// The window covers exactly the panel's area in parent coordinates.
		scrollWindow.setBounds(getLeft(), getTop(), getWidth(),
				getHeight());
		// The axis holds its update while bounds, limit and zoom are set, so the whole width shows
		// all the data.
		timeAxis.increment();
		timeAxis.setBounds(bounds);
		timeAxis.setLimit(bounds.width);
		timeAxis.zoomTo(bounds.width);
		timeAxis.decrement();
	}

	@Override
	public void redraw() {
		invalidateView();
	}

	@Override
	public void onDraw(Graphics g) {
		g.clipPath(outerPath);
		timeAxis.drawAxes(g);
		// An alpha below 255 means the navigation axis is still fading, and the window's colours
		// use the same alpha, so the window is repainted too.
		if (Math.min(255, timeAxis.computeAlpha()) < 255)
			scrollWindow.invalidateView();
	}

	public static class ScrollWindow extends
			Component {
		private final Path clipPath;
		private final PointF dragStart;
		private DragMode dragMode;
		private final RectF dragStartRect;
		private float minWidth;
		private final RectF drawBounds;
		private final int handleWidth;
		private final int gripSize;
		final Rectangle chartBounds;
		/**
		 * Only updateWindow writes windowRect; onTouchDown copies it as the drag's starting
		 * rectangle.
		 */
		final RectF windowRect;
		final Chart$NavigationPanel panel;

		private final ScrollWindowStyle windowStyle;
		float contentWidth;
		/**
		 * contentWidth and scale are cached by updateWindow and read by onTouchMove to turn window
		 * pixels back into axis units.
		 */
		float scale;

		public ScrollWindow(Chart$NavigationPanel navigationpanel) {
			chartBounds = new Rectangle();
			drawBounds = new RectF();
			handleWidth = App.toPixels(10);
			gripSize = App.toPixels(30);
			windowRect = new RectF();

			dragMode = DragMode.None;
			dragStartRect = new RectF();
			// The window can't get narrower than its two side handles.
			minWidth = handleWidth * 2;
			clipPath = new Path();
			dragStart = new PointF();
			panel = navigationpanel;
			windowStyle = (ScrollWindowStyle) StyleData.get(ScrollWindowStyle.class);
			setStyle(windowStyle);
			// With inverse fill, clipping to this path keeps everything outside its rectangle,
			// which leaves only the thumb's frame to be painted.
			clipPath.setFillType(android.graphics.Path.FillType.INVERSE_WINDING);
		}

		// Places the window over the visible part of the chart
		static void updateWindow(ScrollWindow window,
				float position, float viewSize) {
			float contentWidth = window.contentWidth = window.panel.chart.chartPanel.contentBounds.width;
			Rectangle navigationBounds = window.chartBounds;
			// Example: a strip 300 wide, viewSize 1200, position 600 and contentWidth 300 give
			// scale 0.25 and a window from 150 to 225.
			float scrollWindowScale = window.scale = navigationBounds.width
					/ viewSize;
			float offsetX = position * scrollWindowScale;
			window.windowRect.set(offsetX, navigationBounds.posY,
					contentWidth * scrollWindowScale + offsetX,
					navigationBounds.getBottom());
			window.invalidateView();
		}

		@Override
		public void onTouchDown(float x, float y) {
			dragStartRect.set(windowRect);
			dragStart.set(x, y);
			// Example: window 100..200, minWidth 20, gripSize 30, chart left 0. Then spareSpace is
			// 40, the scroll zone is 120..180 and ScaleLeft reaches down to 75, so x=130 scrolls,
			// x=110 scales left and x=50 jumps left.
			float spareSpace = (windowRect.width() - minWidth) / 2.0F;
			float dragsThreshold = 0.5F;
			float scrollLeftEdge = windowRect.left
					+ Math.min(spareSpace * dragsThreshold, (float) gripSize);
			float scrollRightEdge = windowRect.right
					- Math.min(spareSpace * dragsThreshold, (float) gripSize);
			float scaleLeftEdge = windowRect.left
					- Math.min((windowRect.left - chartBounds.posX) / 4F,
							(float) (gripSize * 2));
			float scaleRightEdge = windowRect.right
					+ Math.min(
							(((chartBounds.getRight()) - windowRect.right) / 4F),
							(float) (gripSize * 2));
			DragMode dragmode;
			// Touches right of the window's centre are checked against the right-side edges and
			// the rest against the left-side ones.
			if (x > windowRect.width() / 2.0F + windowRect.left) {
				if (x < scrollRightEdge) {
					dragmode = DragMode.Scroll;
				} else if (x < scaleRightEdge) {
					dragmode = DragMode.ScaleRihgt;
				} else {
					dragmode = DragMode.JumpRight;
				}
			} else if (x > scrollLeftEdge) {
				dragmode = DragMode.Scroll;
			} else if (x > scaleLeftEdge) {
				dragmode = DragMode.ScaleLeft;
			} else {
				dragmode = DragMode.JumpLeft;
			}
			dragMode = dragmode;
		}

		@Override
		public void onTouchMove(float x, float y) {
			// The delta is cut to whole pixels, and f1 is the dragged left edge, held at 0 or
			// more.
			float f = (int) (x - dragStart.x);
			float f1 = (int) Math.max(0.0F, f + dragStartRect.left);
			switch (dragMode) {
			// DragMode values other than the three below leave the viewport unchanged.
			default:
				return;

			case Scroll:
				// Dividing by scale undoes updateWindow's position * scale.
				panel.chart.chartPanel.timeAxis.scrollTo(f1 / scale);
				return;

			case ScaleLeft:
				// The left edge may move no closer than minWidth to the fixed right edge. Example:
				// strip 300, contentWidth 300, right 225, left dragged to 150 gives width 75, view
				// size 1200 and position 600, which updateWindow maps back to 150..225.
				float scaledWidth = Math.min(f1, dragStartRect.right
						- minWidth);
				float scaledWindowWidth = dragStartRect.right - scaledWidth;
				float invScale = contentWidth
						/ (scaledWindowWidth / chartBounds.width);
				panel.chart.chartPanel.timeAxis.setViewport(
						scaledWidth / chartBounds.width * invScale, invScale);
				return;

			case ScaleRihgt:
				// The width is held between minWidth and the room left of the strip's right end,
				// so the left edge stays put. Example: left 150, width 75, drag +75 gives width
				// 150, view size 600 and position 300.
				float newScaledWidth = Math.min(Math.max(minWidth, f
						+ dragStartRect.width()), chartBounds.getRight()
						- dragStartRect.left);
				float newScaledChartBounds = newScaledWidth / chartBounds.width;
				float newScaledX = this.contentWidth
						/ (newScaledWidth / dragStartRect.left);

				panel.chart.chartPanel.timeAxis.setViewport(newScaledX,
						this.contentWidth / newScaledChartBounds);
				return;
			}
		}

		@Override
		protected void onSizeChanged() {
			getSize(chartBounds);
		}

		@Override
		public void onDraw(Graphics g) {
			int i = Math.min(255, panel.timeAxis.computeAlpha());
			if (i > 0) {
				int j = g.save();
				g.clipPath(panel.outerPath);
				chartBounds.toRectF(drawBounds);
				// The dimmed bars run under each handle: from the strip's left edge to the
				// handle's inner edge, and from the right handle's inner edge to the strip's end.
				drawBounds.right = windowRect.left + (float) handleWidth;
				g.fillRectF(drawBounds,
						Helper.withAlpha(
								windowStyle.barColor,
								i));
				drawBounds.left = windowRect.right - (float) handleWidth;
				drawBounds.right = chartBounds.getRight();
				g.fillRectF(drawBounds,
						Helper.withAlpha(
								windowStyle.barColor,
								i));
				g.restore(j);
				int thumbColor = Helper.withAlpha(
						windowStyle.thumbColor, i);
				j = g.save();
				// The window is painted through the inner-path clip and the inverse rectangle, so
				// only the handles and the verticalInset bands at the top and bottom appear.
				g.clipPath(panel.innerPath);
				drawBounds.set(windowRect);
				drawBounds.left += handleWidth;
				drawBounds.right -= handleWidth;
				drawBounds.top += panel.verticalInset;
				drawBounds.bottom -= panel.verticalInset;
				clipPath.reset();
				clipPath.addRect(drawBounds, android.graphics.Path.Direction.CCW);
				g.clipPath(clipPath);
				g.fillRoundRectF(windowRect,
						(float) panel.cornerRadius,
						(float) panel.cornerRadius, thumbColor);
				g.restore(j);
				i = Helper.withAlpha(
						windowStyle.trackColor, i);
				float f = windowRect.height() / 4F;
				// Integer division: a handleWidth of 10 gives grips 1 wide, each placed
				// (handleWidth + gripWidth) / 2 in from its window edge, with a quarter of the
				// window's height and centred vertically.
				float gripWidth = handleWidth / 6;
				drawBounds.left = (handleWidth + gripWidth) / 2.0F
						+ windowRect.left;
				drawBounds.right = drawBounds.left + gripWidth;
				drawBounds.top = (windowRect.height() - f) / 2.0F
						+ windowRect.top;
				drawBounds.bottom = drawBounds.top + f;
				g.fillRoundRectUniform(drawBounds, gripWidth, i);
				drawBounds.left = windowRect.right
						- (handleWidth + gripWidth) / 2.0F;
				drawBounds.right = drawBounds.left + gripWidth;
				g.fillRoundRectUniform(drawBounds, gripWidth, i);
			}
		}

		@Override
		public void onStyleChanged() {
			super.onStyleChanged();
		}

	}
}
