/*
 * A padded menu holding a QuickPropertyView that fills it, with one shared instance.
 */
package complex.controls.property;

import complex.controls.DockStyle;
import complex.controls.Menu;

public class QuickPropertyMenu extends Menu
{
	private QuickPropertyView view;

	public static final QuickPropertyMenu instance = new QuickPropertyMenu();

	public QuickPropertyMenu()
	{
		setPadding(6f, 6f, 6f, 6f);
		view = new QuickPropertyView();
		view.setDock(DockStyle.Fill);
		add(view);
	}

	@Override
	public void onMeasure(int width, int height)
	{
		// Only the children are measured; the base measurement is skipped.
		measureControls(width, height);
	}
}
