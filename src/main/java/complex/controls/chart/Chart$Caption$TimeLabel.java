package complex.controls.chart;

import complex.animations.Animator;
import complex.animations.IAnimation;
import complex.controls.Component;
import complex.drawing.ContentAlignment;
import complex.drawing.Font;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.Helper;

import java.text.SimpleDateFormat;

/**
 * Caption label that cross-fades from the previous date text to the current one as the animator
 * value runs from 0 to 1.
 */
public class Chart$Caption$TimeLabel extends Component implements IAnimation {
	final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy");
	String previousText;
	private Font font = Font.withSize(10);
	private Rectangle currentBounds = new Rectangle();
	private Rectangle previousBounds = new Rectangle();
	Animator animator = new Animator(this, 0, 1, 1);
	String currentText;
	final Chart$Caption caption;

	public Chart$Caption$TimeLabel(Chart$Caption caption) {
		this.caption = caption;
		animator.setDelay(100);
	}

	@Override
	protected void onSizeChanged() {
		// previousBounds holds the full label area; both drawn rectangles are derived from it on
		// each frame.
		getSize(previousBounds);
	}

	@Override
	public void onFrame(Animator animator, float value) {
		invalidateView();
	}

	@Override
	public void onDraw(Graphics g) {
		caption.chart.chartPanel.timeAxis.computeTotalSize();
		float value = animator.getValue();
		currentBounds.copyFrom(previousBounds);
		// The new text grows upward from the bottom edge. With height 40 and value 0.25 it gets 10
		// px, placed at bottom - 10.
		currentBounds.height = Math.round(previousBounds.height * value);
		currentBounds.posY = previousBounds.getBottom() - currentBounds.height;
		// Size and color scale with value, so at 0 the new text has size 0 and the shadow color.
		font.setTextSize(caption.style5.titleFont.getTextSize() * value);
		g.drawAlignedTextInRect(currentText, font, currentBounds, Helper
				.blendColor(caption.style5.shadowColor,
						caption.style5.textColor, value),
				ContentAlignment.Right);
		currentBounds.posY = previousBounds.posY;
		// The previous text shrinks by the opposite factor, so the two sizes always add up to the
		// full title size.
		currentBounds.height = Math
				.round(previousBounds.height * (1 - value));
		font.setTextSize(caption.style5.titleFont.getTextSize()
				* (1 - value));
		g.drawAlignedTextInRect(previousText, font, previousBounds, Helper
				.blendColor(caption.style5.shadowColor,
						caption.style5.textColor, 1 - value),
				ContentAlignment.Right);
	}

	@Override
	public void onStyleChanged() {
		invalidateView();
	}
}
