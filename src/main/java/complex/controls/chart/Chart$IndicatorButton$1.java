package complex.controls.chart;

import complex.shared.IObjectHandler;

class Chart$IndicatorButton$1 implements IObjectHandler {
	Indicator indicator;
	Chart$IndicatorButton button;

	@Override
	public void invoke(Object obj, Object obj1) {
		// Keeps the button's check in step with the indicator on each change.
		button.setChecked(indicator.getSelected());
	}
}
