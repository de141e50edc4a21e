package complex.controls.chart;

import complex.shared.IObjectHandler;

import java.util.Date;

class Chart$ChartPanel$1 implements IObjectHandler {
	final Chart$ChartPanel	panel;
	final Chart				chart;

	Chart$ChartPanel$1(Chart$ChartPanel panel, Chart chart) {
		this.panel = panel;
		this.chart = chart;
	}

	@Override
	public void invoke(Object sender, Object args) {
		// Runs when the time axis raises its delegate. It keeps the navigation scroll window in
		// step with the axis position and view size.
		Chart$NavigationPanel$ScrollWindow.updateWindow(
				panel.chart.navigationPanel.scrollWindow,
				panel.timeAxis.getPosition(), panel.timeAxis.getViewSize());
		Chart$Caption$TimeLabel timeLabel = panel.chart.caption.timeLabel;
		TimeAxisMetrics timeAxis = panel.timeAxis;
		// The caption shows the visible dates; a new range cross-fades from the old text.
		if (timeAxis.data == null || timeAxis.endIndex < timeAxis.startIndex)
			return;
		String text = timeLabel.dateFormat.format(new Date((Long) timeAxis.data.getSeries().get(timeAxis.startIndex)))
				+ " - " + timeLabel.dateFormat.format(new Date((Long) timeAxis.data.getSeries().get(timeAxis.endIndex)));
		if (!text.equals(timeLabel.currentText)) {
			timeLabel.previousText = timeLabel.currentText;
			timeLabel.currentText = text;
			timeLabel.animator.start();
		}
	}
}
