/*
 * Docked component that reserves room for the system navigation bar, with static helpers that
 * report whether the device shows one, how wide it is, and how the display's real height compares
 * with the app's. The constructor picks a dock side from those helpers and the display rotation,
 * onMeasure sizes the component from system dimension resources, and AppOld and RootContainerOld
 * use the helpers for layout. Sizes are converted to dp through App.toDp.
 */
package complex.temp;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import complex.App;
import complex.controls.Component;
import complex.controls.DockStyle;
import complex.controls.style.NavigationBarStyle;
import complex.controls.style.StyleData;

public class NavigationBar extends Component {
	public NavigationBar() {
        setStyle(StyleData.get(NavigationBarStyle.class));
		DockStyle dockStyle = DockStyle.Right;
		
		// Portrait makes isNavBarOnSide true, so it always docks Bottom. Otherwise ROTATION_270
		// docks Left and any other rotation docks Right, but only above API 24; below that it
		// stays Right.
		if(hasNavigationBar() && !isNavBarOnSide()) {
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
				Display display = ((WindowManager)App.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    			int rotation = display.getRotation();

			    dockStyle = rotation == Surface.ROTATION_270 ? DockStyle.Left : DockStyle.Right;
			}
		} else {
			dockStyle = DockStyle.Bottom;
		}
		
        setDock(dockStyle);
		
		if(hasNavigationBar()) {
			setMeasured(false);
		}
	}

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
		// Width is nonzero only in landscape on small screens; height comes from the orientation's
		// own system dimension, and both stay 0 when the device has no navigation bar.
		float width = getNavBarWidth();
		float height = 0;
		
		if(hasNavigationBar()) {
			Resources resources = App.getInstance().getResources(); 
			int id = resources.getIdentifier(resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
			
			if (id > 0) {
				height = App.toDp(resources.getDimensionPixelSize(id));
			}
		}
		
		setSize(width, height);
    }
	
	public static float getNavBarWidth(){
		float result = 0;
		
		if( hasNavigationBar()){	
			Resources resources = App.getInstance().getResources();
			boolean position = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			boolean smallWidth = resources.getConfiguration().smallestScreenWidthDp < 600;
			
			// For example a phone with smallestScreenWidthDp 360 in landscape gets the system bar
			// width, while a screen of 600 or more gets 0.
			if(position && smallWidth){
			  int id = resources.getIdentifier("navigation_bar_width", "dimen", "android");
				if (id > 0) {
					result = App.toDp(resources.getDimensionPixelSize(id));
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Caches the answer: -1 until the first call, then 1 or 0, never re-read afterwards.
	 */
	private static int navBarState = -1;
	public static boolean hasNavigationBar() {
		if(navBarState == -1) {
    		Resources resources = App.getAppContext().getResources();
			// The system configuration value is used when it exists; otherwise a device with a
			// permanent menu key or a back key is treated as having no on-screen bar.
			int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
			if (id > 0) {
				navBarState = resources.getBoolean(id) ? 1 : 0;
			} else {
				// Check for keys
				boolean hasMenuKey = ViewConfiguration.get(App.getAppContext()).hasPermanentMenuKey();
				boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
				navBarState = hasMenuKey || hasBackKey ? 0 : 1;
			}
    	}
    	
        return navBarState == 1;
    }

	public static boolean isNavBarOnSide(){
		// Portrait always returns true without measuring anything.
		if(App.isPortrait()) {
			return true;
		}

		Configuration configuration =  App.getAppContext().getResources().getConfiguration();

		Display display = ((WindowManager)App.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getSize(size);
		} else {
			display.getRealSize(size);
		}

		// For example a real height of 411 dp, screenHeightDp 339 and a 24 dp status bar leave 48
		// dp, which is over 10, so this returns true; with screenHeightDp 387 the result is 0 and
		// it returns false.
		float height = App.toDp(size.y) - configuration.screenHeightDp;

		float statusBarHeight = StatusBar.getStatusBarHeight();

		if(height - statusBarHeight > 10) {
			return true;
		}

		return false;
	}
}
