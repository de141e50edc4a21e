package complex.controls.chart;

import complex.controls.elements.ColorButton;

public class Chart$IndicatorButton extends ColorButton {
	final Chart chart;
	private boolean dragged;
	private Indicator indicator;

	public Chart$IndicatorButton(Chart chart, Indicator indicator1) {
		super(indicator1.getSelected());
		dragged = false;
		this.chart = chart;
		indicator = indicator1;
		setText(indicator1.toString());
		setColor(indicator1.color);
		// The button follows the indicator when it is selected from elsewhere.
		Chart$IndicatorButton$1 handler = new Chart$IndicatorButton$1();
		handler.indicator = indicator1;
		handler.button = this;
		indicator1.changed.add(handler);
	}

	@Override
	public void onStyleChanged() {
		Indicator indicator = this.indicator;
		super.onStyleChanged();
		// The button is drawn in its indicator's colour, whatever the style holds.
		if (indicator != null)
			setColor(indicator.color);
	}

	@Override
	protected void onCheckedChanged() {
		super.onCheckedChanged();
		// While dragged is set, a checked change is not written back to the indicator.
		if (!dragged)
			indicator.setSelected(isChecked());
	}

	@Override
	public void onClick(float x, float y) {
		if (dragged)
			indicator.getSelected();
		// Every click clears the drag flag.
		dragged = false;
	}
}
