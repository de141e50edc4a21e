/*
 * An image component with 6-unit padding when built from an image id, its own style class and a
 * click effect, raising onClick whenever it is touch-tested.
 */
package complex.controls.elements;

import complex.controls.animation.ClickEffect;
import complex.controls.style.ImageButtonStyle;
import complex.shared.Delegate;
import complex.shared.IData;
import complex.shared.IDelegate;

public class ImageButton extends ImageComponent
{
	private ClickEffect clickEffect = new ClickEffect(this);
	
	public ImageButton(int image)
	{
		super(image);
		
		setPadding(6, 6, 6, 6);
	}
	
	public ImageButton()
	{
		this(0);
	}
	
	public ImageButton(IData data)
	{
		super(data);
	}
	
	@Override
	protected Class getStyleClass()
	{
		return ImageButtonStyle.class;
	}
	
	public IDelegate onClick = new Delegate(this);
	
	/**
	 * Every touch test fires onClick with null arguments and claims the touch, whatever the point.
	 */
	@Override
	public boolean canTouch(float x, float y)
	{
		((Delegate)onClick).invoke(null);
		
		return true;
	}
	
	@Override
	protected void onLoaded()
	{
		super.onLoaded();
	}
}
