package complex.controls.chart;

import complex.controls.DockStyle;
import complex.controls.ToolBar;
import complex.controls.style.ChartCaptionStyle;
import complex.controls.style.IDefaultStyle;
import complex.controls.style.StyleData;
import complex.drawing.ContentAlignment;

/**
 * Top toolbar of the chart, with the time label docked right at a fixed width of 180.
 */
class Chart$Caption extends ToolBar {
	ChartCaptionStyle	style5;
	final Chart			chart;
	Chart$Caption$TimeLabel	timeLabel;

	public Chart$Caption(Chart chart) {
		style5 = (ChartCaptionStyle) StyleData.get(ChartCaptionStyle.class);
		this.chart = chart;
		setDock(DockStyle.Top);
		setPadding(16, 0, 16, 0);
		setAlignment(ContentAlignment.Left);
		timeLabel = new Chart$Caption$TimeLabel(this);
		timeLabel.setMinWidth(180);
		timeLabel.setDock(DockStyle.Right);
		add(timeLabel);
		// The tool bar keeps the ToolBarStyle its constructor applied (the same colours); style5
		// serves the time label.
	}

	/**
	 * Left empty so styles set from outside are ignored and the caption keeps its own.
	 */
	@Override
	public void setStyle(IDefaultStyle ds) {
	}
}
