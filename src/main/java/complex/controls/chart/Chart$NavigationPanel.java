package complex.controls.chart;

import android.graphics.Path;

import complex.App;
import complex.controls.Component;
import complex.controls.style.NavigationPanelStyle;
import complex.controls.style.StyleData;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;

/**
 * Overview of the whole chart under the plot, with the scroll window on top of it.
 */
public class Chart$NavigationPanel extends Component implements IChart {
	TimeAxis timeAxis;
	private final Rectangle bounds8;
	final Path outerPath;
	final Path innerPath;
	final int cornerRadius;
	int verticalInset;
	final Chart$NavigationPanel$ScrollWindow scrollWindow;
	final Chart chart;

	public Chart$NavigationPanel(Chart chart) {
		outerPath = new Path();
		innerPath = new Path();
		cornerRadius = App.toPixels(5);
		verticalInset = App.toPixels(2);
		scrollWindow = new Chart$NavigationPanel$ScrollWindow(this);
		bounds8 = new Rectangle();
		this.chart = chart;
		setStyle(StyleData.get(NavigationPanelStyle.class));
		timeAxis = new TimeAxis(this);
	}

	@Override
	protected void onParentChanged() {
		// The scroll window is added to the parent rather than to this panel, so it is a sibling
		// that covers this panel.
		getParent2().add(scrollWindow);
	}

	@Override
	protected void onSizeChanged() {
		getSize(bounds8);
		Graphics.setRoundRectPath(innerPath, bounds8,
				cornerRadius);
		// innerPath uses the full bounds, while outerPath uses them shrunk by verticalInset at top
		// and bottom.
		bounds8.inflate(0, -verticalInset);
		Graphics.setRoundRectPath(outerPath, bounds8,
				cornerRadius);
		scrollWindow.setBounds(getLeft(), getTop(), getWidth(),
				getHeight());
		// The axis holds its update while bounds, limit and zoom are set, so the whole width shows
		// all the data.
		timeAxis.increment();
		timeAxis.setBounds(bounds8);
		timeAxis.setLimit(bounds8.width);
		timeAxis.zoomTo(bounds8.width);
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
		// While the capped value is below 255, the scroll window is redrawn as well, so its alpha
		// keeps pace.
		if (Math.min(255, timeAxis.computeTotalSize()) < 255)
			scrollWindow.invalidateView();
	}
}
