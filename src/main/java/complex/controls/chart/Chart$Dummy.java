package complex.controls.chart;

import android.graphics.drawable.Drawable;

import complex.App;
import complex.controls.Component;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;

/**
 * Separator strip that draws its drawable across the full width at the top.
 */
class Chart$Dummy extends Component {
	private Rectangle bounds6;
	private Drawable separatorDrawable;
	final Chart chart;

	@Override
	public void onDraw(Graphics g) {
		Drawable drawable = separatorDrawable;
		Rectangle bounds = bounds6;
		// The fourth argument is a bottom coordinate, not a height, so the separator ends 5 dp
		// below the top of the canvas.
		drawable.setBounds(bounds.posX, bounds.posY, bounds.getRight(),
				App.toPixels(5));
		separatorDrawable.draw(g.getCanvas());
	}

	public Chart$Dummy(Chart chart) {
		bounds6 = new Rectangle();
		separatorDrawable = App.getInstance().getResources()
				.getDrawable(2130837504);
		this.chart = chart;
	}

	@Override
	protected void onSizeChanged() {
		getSize(bounds6);
	}

}
