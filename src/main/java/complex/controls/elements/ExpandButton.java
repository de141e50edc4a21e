/*
 * Draws a small chevron whose tip swings between pointing down and pointing up as a 0-to-1
 * animator runs. The checked state inherited from CheckedComponent drives the animator. A check
 * change starts it toward 1 when checked and toward 0 when not. Every frame redraws the control,
 * and frame and end callbacks are passed on to an optional external animation set through
 * setAnimation.
 */
package complex.controls.elements;

import complex.App;
import complex.animations.Animator;
import complex.animations.IAnimation;
import complex.animations.IEndAnimation;
import complex.controls.style.ExpandButtonStyle;
import complex.controls.style.StyleData;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.IData;

public class ExpandButton extends CheckedComponent implements IEndAnimation
{
	private final Rectangle bounds = new Rectangle();
	/**
	 * Runs between 0 and 1; its value places the arrow tip in onDraw and is what getProgress
	 * returns.
	 */
	private final Animator expandAnimator = new Animator(this, 0, 1, 1);
	private IAnimation animation;
	
	public ExpandButton(IData data)
	{
		super(data);
	}
	
	public ExpandButton(boolean expanded)
	{
		super(expanded);
		
		if (expanded)
			expandAnimator.setDirection(-1);
		
		setStyle(StyleData.get(ExpandButtonStyle.class));
	}
	
	@Override
	protected void onSizeChanged()
	{
		getClientRect(bounds);
	}
	
	@Override
	public void onDraw(Graphics gr)
	{
		final float[] buffer = gr.ensureBuffer(8 * 2);
		
		// Example, a 30 by 30 box at the origin: d2 is 10, cx and cy are 15, x0 is 5 and y0 is 10;
		// at value 0 the wing ends sit at y 10 and the tip at y 20, at value 1 the wings drop to y
		// 20 and the tip rises to y 10.
		final float d2 = Math.min(bounds.width, bounds.height) / 3.f;
		
		final float cx = bounds.posX + bounds.width / 2.f;
		final float cy = bounds.posY + bounds.height / 2.f;
		
		final float x0 = cx - d2;
		final float y0 = cy - d2 / 2.f;
		final float y2 = y0 + d2 * expandAnimator.getValue();
		final float y3 = y0 + d2 * (1 - expandAnimator.getValue());
		
		// Four connected segments; the animation value moves the arrow tip between up and down
		buffer[0] = x0;
		buffer[1] = y2;
		buffer[2] = cx;
		buffer[3] = y3;
		buffer[4] = buffer[2];
		buffer[5] = buffer[3];
		buffer[6] = cx + d2;
		buffer[7] = y2;
		buffer[8] = buffer[6];
		buffer[9] = buffer[7];
		buffer[10] = cx;
		buffer[11] = cy;
		buffer[12] = buffer[10];
		buffer[13] = buffer[11];
		buffer[14] = x0;
		buffer[15] = y2;
		
		gr.drawLines(buffer, 0, 16, ((ExpandButtonStyle)getStyle()).iconColor, App.toPixels(1));
	}
	
	@Override
	protected void onCheckedChanged()
	{
		expandAnimator.startWithDirection(isChecked() ? 1 : -1);
		super.onCheckedChanged();
	}
	
	public float getProgress()
	{
		return expandAnimator.getValue();
	}
	
	@Override
	public void onEnd(Animator animator, float value)
	{
		// Forwarded only for this control's own animator, and only when the external animation
		// also takes end notices.
		if (animation instanceof IEndAnimation && animator == expandAnimator)
			((IEndAnimation)animation).onEnd(animator, value);
	}
	
	@Override
	public void onFrame(Animator animator, float value)
	{
		if (animation != null && animator == expandAnimator)
			animation.onFrame(animator, value);
		invalidateView();
	}
	
	public void setAnimation(IAnimation animation)
	{
		this.animation = animation;
	}
}
