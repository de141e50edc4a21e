/*
 * An empty VerticalLayoutContainer subtype that QuickPropertyMenu docks to fill itself.
 */
package complex.controls.property;

import complex.controls.VerticalLayoutContainer;

public class QuickPropertyView extends VerticalLayoutContainer
{
	public QuickPropertyView()
	{
	}
}
