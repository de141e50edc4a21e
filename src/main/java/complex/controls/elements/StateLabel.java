/*
 * A label whose icon and color follow a state: setState picks an image id per state, and both text
 * and icon color come from the matching style color, with Warning using infoColor. Because it
 * implements IImageStyle, its ImageComponent child takes this color when it has none of its own.
 */
package complex.controls.elements;

import complex.controls.style.StateLabelStyle;

public class StateLabel extends Label implements ITextStyle, IImageStyle
{
	private State state = State.None;
	
	public void setState(State newState)
	{
		if (state == newState)
			return;
		
		int icon;
		state = newState;
		switch(state)
		{
			case None:
				icon = 0;
				break;
			case Success:
				icon = 2130903064;
				break;
			case Error:
				icon = 2130903049;
				break;
			case Warning:
				icon = 2130903066;
				break;
			default:
				return;
		}
		setIcon(icon);
	}
	
	@Override
	public int getImageColor()
	{
		return getTextColor();
	}
	
	@Override
	public int getTextColor()
	{
		int color;
		StateLabelStyle style = (StateLabelStyle)this.getStyle();
		switch(state)
		{
			case Success:
				color = style.successColor;
				break;
			case Error:
				color = style.errorColor;
				break;
			case Warning:
				color = style.infoColor;
				break;
			default:
				// None gives 0, so an icon child falls back to its style colors.
				color = 0;
		}
		return color;
	}
	
	public StateLabel()
	{
	}
	
	@Override
	protected Class getStyleClass()
	{
		return StateLabelStyle.class;
	}

	public enum State
	{
		None,
		Success,
		Error,
		Warning;

		public static State[] copyValues()
		{
			return values().clone();
		}
	}
}
