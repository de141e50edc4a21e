/*
 * Draws a check box whose fill and check mark fade in and out. Each toggle starts a 200 ms linear
 * animation of alpha toward 255 or 0, and each frame stores the value and invalidates the view.
 * onDraw blends the box color and the check mark with that alpha, then lets the inherited label
 * draw its text.
 */
package complex.controls.elements.old;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import complex.App;
import complex.drawing.Graphics;
import complex.shared.Helper;

public class CheckBoxOld extends CheckedButtonOld implements ValueAnimator.AnimatorUpdateListener
{
	protected int dotRadius = size;
	/**
	 * Field initializers run after the superclass's, so dotRadius takes the inherited size; a size
	 * of 40 px gives corners a radius of 5.
	 */
	protected int cornerRadius = dotRadius / 8;

	@Override
	public void onDraw(Graphics g)
	{
		g.fillRoundRectRect(checkBounds, cornerRadius, cornerRadius, Helper.blendColor(0, getEffectiveBackColor(), alpha / 255f));
		g.drawCheckMark(center.x, center.y, dotRadius, App.toPixels(2.5f), Helper.withAlpha(0, alpha));
		g.drawRoundRectStroke(checkBounds, cornerRadius, 0, App.toPixels(2));

		super.onDraw(g);
	}


	private int alpha = 255;
	protected final ValueAnimator animator;

	public CheckBoxOld(boolean checked)
	{
		super(checked);
		alpha = isChecked() ? 255 : 1;
		animator = new ValueAnimator();
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(this);
		animator.setDuration(200);

		setPadding(10f, 4f, 10f, 4f);
	}

	@Override
	protected void onToggle()
	{
		// Starting from the current alpha lets a toggle during a running fade reverse it smoothly.
		if(isChecked())
			animator.setIntValues(alpha, 255);
		else
			animator.setIntValues(alpha, 0);
		animator.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		alpha = (int)animation.getAnimatedValue();
		invalidateView();
	}
}
