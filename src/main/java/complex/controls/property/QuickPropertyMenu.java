package complex.controls.property;

import complex.controls.DockStyle;
import complex.controls.Menu;

public class QuickPropertyMenu extends Menu
{
	private QuickPropertyView view3;

	/**
	 * Shared instance created when the class loads.
	 */
	public static final QuickPropertyMenu instance = new QuickPropertyMenu();

	public QuickPropertyMenu()
	{
		setPadding(6f, 6f, 6f, 6f);
		view3 = new QuickPropertyView();
		view3.setDock(DockStyle.Fill);
		add(view3);
	}

	@Override
	public void onMeasure(int width, int height)
	{
		// Size comes from the children only; the base measurement is not used.
		measureControls(width, height);
	}
}
