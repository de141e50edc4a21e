package complex.controls.elements;

import complex.controls.style.StateLabelStyle;

/**
 * A label whose icon and colors follow its state. As the icon's parent, it supplies the image
 * color through IImageStyle.
 */
public class StateLabel extends Label implements ITextStyle, IImageStyle
{
	private State state = State.None;
	
	public void setState(State newState)
	{
		if (state == newState)
			return;
		
		int icon;
		state = newState;
		// The cases follow the enum declaration order, so reordering State changes
		// which icon is shown.
		switch(state.ordinal())
		{
			case 0:
				icon = 0;
				break;
			case 1:
				icon = 2130903064;
				break;
			case 2:
				icon = 2130903049;
				break;
			case 3:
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
		// The icon uses the same color as the text.
		return getTextColor();
	}
	
	@Override
	public int getTextColor()
	{
		int color;
		StateLabelStyle style = (StateLabelStyle)this.getStyle();
		switch(state.ordinal())
		{
			case 1:
				color = style.successColor;
				break;
			case 2:
				color = style.errorColor;
				break;
			case 3:
				color = style.infoColor;
				break;
			default:
				// None yields 0, which ImageComponent treats as unset and so falls back to its
				// style.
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

		/**
		 * Returns a fresh array, so callers can modify it without affecting other callers.
		 */
		public static State[] copyValues()
		{
			return values().clone();
		}
	}
}
