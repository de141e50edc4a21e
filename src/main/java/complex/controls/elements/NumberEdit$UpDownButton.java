package complex.controls.elements;

import complex.App;
import complex.controls.Component;
import complex.controls.animation.ClickEffect;
import complex.controls.style.NumberEditStyle$ButtonStyle;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;

/**
 * The minus or plus button of a NumberEdit. Each touch test steps the value by 1.
 */
class NumberEdit$UpDownButton extends Component
{
	final NumberEdit owner;
	private boolean increment;
	private final Rectangle bounds;
	private int lineWidth;
	
	public NumberEdit$UpDownButton(NumberEdit owner, boolean increment)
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
		
		// Shrinks the glyph area by a quarter of the width and height.
		bounds.inflate(-bounds.width / 4, -bounds.height / 4);
	}
	
	@Override
	public void onDraw(Graphics gr)
	{
		NumberEditStyle$ButtonStyle style = (NumberEditStyle$ButtonStyle)this.getStyle();
		int size = Math.min(bounds.width, bounds.height) / 2;
		// Both buttons draw the horizontal stroke; the plus button adds a vertical one.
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
