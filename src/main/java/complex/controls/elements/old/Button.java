/*
 * A Label that attaches a ClickEffect to itself from either constructor.
 */
package complex.controls.elements.old;

import complex.controls.animation.ClickEffect;
import complex.shared.IData;

public class Button extends Label
{
	public Button()
	{
		new ClickEffect(this);
	}

	public Button(IData data)
	{
		super(data);
		new ClickEffect(this);
	}
}
