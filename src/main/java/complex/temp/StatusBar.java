package complex.temp;

import android.content.res.Resources;

import complex.App;
import complex.controls.Component;
import complex.controls.DockStyle;
import complex.controls.style.StatusBarStyle;
import complex.controls.style.StyleData;

/**
 * Component docked at the top whose height equals the system status bar's height in dp.
 */
public class StatusBar extends Component {
	public StatusBar() {
		setDock(DockStyle.Top);

		setStyle(StyleData.get(StatusBarStyle.class));

		setHeight(getStatusBarHeight());
	}

	public static float getStatusBarHeight(){
		Resources resources = App.getInstance().getResources();
		int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
		// With no system dimension the height falls back to 22 converted to pixels and back, which
		// comes out at about 22 dp.
		return App.toDp(resId > 0 ? resources.getDimensionPixelSize(resId) : App.toPixels(22));
	}
}
