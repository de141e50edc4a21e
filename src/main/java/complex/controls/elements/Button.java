/*
 * Label that plays a quad click effect and reports touches through clickDelegate. Every
 * constructor either installs the effect and a new delegate itself or chains to one that does.
 * canTouch fires the delegate on each touch and always claims it.
 */
package complex.controls.elements;

import android.view.MotionEvent;

import complex.controls.animation.ClickEffect;
import complex.controls.animation.ClickEffectMode;
import complex.controls.style.ButtonStyle;
import complex.shared.Delegate;
import complex.shared.IData;
import complex.shared.IDelegate;

public class Button extends Label
{
	public IDelegate clickDelegate;
	
	public Button(IData data)
	{
		super(data);
		new ClickEffect(this, ClickEffectMode.Quad,true);
		clickDelegate = new Delegate(this);
	}
	
	public Button(String text,int imageIndex)
	{
		super(text, imageIndex);
		new ClickEffect(this, ClickEffectMode.Quad,true);
		clickDelegate = new Delegate(this);
	}
	
	public Button()
	{
		// No text and image index 0.
		this(null, 0);
	}
	
	public Button(int imageIndex)
	{
		this(null, imageIndex);
	}
	
	public Button(String text)
	{
		this(text, 0);
	}
	
	@Override
	public boolean canTouch(float x, float y)
	{
		((Delegate)clickDelegate).invoke(null);
		// The touch is claimed whatever its position.
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return super.onTouchEvent(ev);
	}
	
	@Override
	protected Class getStyleClass()
	{
		return ButtonStyle.class;
	}
}
