package complex.controls.chart;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import complex.controls.Component;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.IControl;
import complex.controls.ListLayoutContainer;
import complex.controls.style.ChartDummyStyle;
import complex.controls.style.ChartStyle;
import complex.controls.style.StyleData;

/**
 * Root chart control. Children are added top strip first, then the fill panel, then the bottom
 * bars; the panel, tooltip and navigation panel are kept as fields for later use.
 */
public class Chart extends Container {
	Chart$ChartPanel chartPanel;
	Chart$NavigationPanel navigationPanel;
	private ListLayoutContainer footer;
	Chart$Caption caption;
	ChartStyle chartStyle;
	private ValueAnimator zoomAnimator;

	public Chart() {
		chartStyle = (ChartStyle) StyleData.get(ChartStyle.class);
		setStyle(chartStyle);
		ChartDummyStyle dummyStyle = (ChartDummyStyle) StyleData.get(ChartDummyStyle.class);

		caption = new Chart$Caption(this);
		caption.setHeight(50);
		add((IControl) caption);

		Component dummy1 = new Chart$Dummy(this);
		dummy1.setDock(DockStyle.Top);
		dummy1.setHeight(30);
		dummy1.setStyle(dummyStyle);
		add(dummy1);

		chartPanel = new Chart$ChartPanel(this);
		chartPanel.setDock(DockStyle.Fill);
		add(chartPanel);
		// The tooltip is a direct child of the chart, not of the panel. The panel positions it
		// over itself in its own onSizeChanged.
		add(chartPanel.tooltip);

		navigationPanel = new Chart$NavigationPanel(this);
		navigationPanel.setDock(DockStyle.Bottom);
		navigationPanel.setHeight(40);
		add(navigationPanel);

		footer = new ListLayoutContainer();
		footer.setDock(DockStyle.Bottom);
		footer.setPadding(10, 10, 10, 10);
		footer.setSpacing(6, 6);
		// The footer shares the caption's style object.
		footer.setStyle(caption.getStyle());
		add((IControl) footer);

		Component dummy2 = new Chart$Dummy(this);
		dummy2.setDock(DockStyle.Bottom);
		dummy2.setHeight(50);
		dummy2.setStyle(dummyStyle);
		add(dummy2);

		zoomAnimator = new ValueAnimator();
		zoomAnimator.setInterpolator(new DecelerateInterpolator());
		// Each animated value is passed to the time axis as a scroll position.
		zoomAnimator.addUpdateListener(new Chart$1(this));
	}

	/**
	 * Shows the data: its series' times on both time axes, a footer button per indicator.
	 */
	public void setData(ChartData data) {
		chartPanel.timeAxis.setData(data);
		navigationPanel.timeAxis.setData(data);
		for (int i = 0; i < data.getIndicators().count(); i++)
			footer.add(new Chart$IndicatorButton(this, (Indicator) data.getIndicators().get(i)));
	}
}
