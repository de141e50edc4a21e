/*
 * A numeric input made of a minus button, a decimal text field and a plus button, docked left,
 * fill and right. The text field holds the value: getValue parses it and setValue writes any
 * object's string form into it. Each button press reads the value, adds or subtracts one and
 * writes it back.
 */
package complex.controls.elements;

import android.text.InputType;

import complex.App;
import complex.controls.Component;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.animation.ClickEffect;
import complex.controls.style.NumberEditStyle$ButtonStyle;
import complex.controls.style.NumberEditStyle;
import complex.controls.style.StyleData;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;

public class NumberEdit extends Container
{
	public double getValue()
	{
		// An empty field, as after creation or after the user clears it, counts as 0, and so does a
		// lone "." typed before the digits of a fraction.
		String text = textEdit.getText().toString();
		return text.isEmpty() || text.equals(".") ? 0 : Double.parseDouble(text);
	}
	
	/**
	 * Width given to the text field in the measured size, 50 dp in pixels.
	 */
	private int editWidth = App.toPixels(50);
	private final NumberEditStyle numberStyle;
	private UpDownButton decreaseButton;
	/**
	 * The up/down buttons read and write the text; NumberEditItem listens to its changes.
	 */
	public TextEdit textEdit;
	private UpDownButton increaseButton;
	
	public NumberEdit()
	{
		numberStyle = (NumberEditStyle)StyleData.get(NumberEditStyle.class);
		
		setStyle(numberStyle);
		
		decreaseButton = new UpDownButton(this, false);
		decreaseButton.setStyle(numberStyle.buttonStyle);
		decreaseButton.setMeasuredWidth(30);
		decreaseButton.setDock(DockStyle.Left);
		add(decreaseButton);
		
		textEdit = new TextEdit();
		textEdit.setStyle(numberStyle.textEditStyle);
		textEdit.setDock(DockStyle.Fill);
		// Without the signed flag the keyboard offers no minus sign, though the decrease button
		// can still write negative values.
		textEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		add(textEdit);
		
		increaseButton = new UpDownButton(this, true);
		increaseButton.setEnabled(true);
		increaseButton.setStyle(numberStyle.buttonStyle);
		increaseButton.setMeasuredWidth(30);
		increaseButton.setDock(DockStyle.Right);
		add(increaseButton);
	}
	
	public void setValue(Object value)
	{
		textEdit.setText(value.toString());
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Width is both buttons' current widths plus editWidth, and height is 30 dp; with 30-wide
		// buttons and editWidth at 100 pixels the width is 30 + 30 + 100 = 160.
		setMeasuredSize(
			decreaseButton.getWidth() + increaseButton.getWidth() + editWidth,
			App.toPixels(30));
	}

	/**
	 * One of the two step buttons; increment chooses both the direction of the step and whether a
	 * plus or a minus is drawn.
	 */
	static class UpDownButton extends Component
	{
		final NumberEdit owner;
		private boolean increment;
		private final Rectangle bounds;
		private int lineWidth;

		public UpDownButton(NumberEdit owner, boolean increment)
		{
			this.owner = owner;

			new ClickEffect(this);
			bounds = new Rectangle();
			lineWidth = App.toPixels(2);
			this.increment = increment;
		}

		@Override
		public boolean canTouch(float x, float y)
		{
			// An empty field counts as 0. The result is written back in Double.toString form, so "5"
			// becomes "6.0".
			double val = owner.getValue();

			if (increment)
				val++;
			else
				val--;

			owner.textEdit.setText(Double.toString(val));

			return true;
		}

		@Override
		protected void onSizeChanged()
		{
			getClientRect(bounds);

			// Shrinks the client rect by a quarter of its width and height, leaving an inset box
			// for the icon strokes.
			bounds.inflate(-bounds.width / 4, -bounds.height / 4);
		}

		@Override
		public void onDraw(Graphics gr)
		{
			NumberEditStyle$ButtonStyle style = (NumberEditStyle$ButtonStyle)this.getStyle();
			int size = Math.min(bounds.width, bounds.height) / 2;
			// A horizontal stroke through the middle forms the minus; the increase button adds a
			// vertical stroke through the center to make a plus.
			gr.drawLine((float)bounds.posX, (float)(bounds.posY + bounds.height / 2), (float)bounds.getRight(), (float)(bounds.posY + bounds.height / 2), style.iconColor, (float)lineWidth);
			if (increment)
				gr.drawLine((float)(bounds.posX + bounds.width / 2), (float)bounds.posY, (float)(bounds.posX + bounds.width / 2), (float)bounds.getBottom(), style.iconColor, (float)lineWidth);

		}

		@Override
		public void onStyleChanged()
		{
			super.onStyleChanged();
		}
	}
}
