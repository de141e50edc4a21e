/*
 * Application class that keeps a static self-reference, owns the main-thread Handler, and restores
 * or saves the root container and style through a Formatter file. onCreate reads density, font
 * scale and orientation, loads "app.ser", and falls back to a new RootContainer.
 * onConfigurationChanged uses the density and orientation stored by onCreate to resize the root
 * after a rotation. saveState writes the container and current style back to the same file.
 */
package complex.temp;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import complex.RootContainer;
import complex.controls.style.StyleData;
import complex.controls.style.StyleName;
import complex.drawing.Font;
import complex.shared.Delegate;
import complex.shared.Formatter;
import complex.shared.IAsyncHandler;
import complex.shared.IDelegate;

public class AppOld extends Application {
    /**
     * Assigned in the constructor, so the static helpers work only after the platform has created
     * this Application.
     */
    static AppOld instance;
    public AppOld() {
        instance = this;
    }

    public IDelegate delegate = new Delegate(this);

    private int orientation;
    /**
     * Holds the scaled density read in onCreate, which onConfigurationChanged uses to turn dp
     * widths into pixels.
     */
    private static float density = 1.0f;

    private RootContainer root;
    private StyleName styleName = StyleName.Night;

    private Handler handler;

    /**
     * Needs onCreate to have run first, because the handler is created there.
     */
    public static void postToMainThread(Runnable runnable) {
        instance.handler.post(runnable);
    }

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
        // Work happens only when the orientation really changed and a root exists, so other
        // configuration changes leave the layout alone.
        if(root != null && newConfig.orientation != orientation) {
            root.invalidateMeasure();

            orientation = newConfig.orientation;

            ((Delegate) delegate).invoke(orientation);

            Display display = ((WindowManager)instance.getApplicationContext().getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();

            // Before API 17 only getSize is used; later versions use the real size, which includes
            // system decorations.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getSize(size);
            } else {
                display.getRealSize(size);
            }

            int w = size.x;

            // In landscape with a bar that is not reported as on its side, the width is rebuilt
            // from screenWidthDp plus the bar width; for example 640 dp and 48 dp at density 2
            // give 1280 + 96 = 1376 pixels.
            if(orientation != Configuration.ORIENTATION_PORTRAIT && NavigationBar.hasNavigationBar() && !NavigationBar.isNavBarOnSide()) {
                w = Math.round(newConfig.screenWidthDp * density) + Math.round(NavigationBar.getNavBarWidth() * density);
            }

            root.setBounds(0, 0, w, size.y);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        Display display = ((WindowManager)instance.getApplicationContext().getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        density = metrics.scaledDensity;

        // Density and font scale are set before the saved container is loaded.
        Font.setDefaultScale(getResources().getConfiguration().fontScale);

        handler = new Handler(getBaseContext().getMainLooper());

        orientation = getResources().getConfiguration().orientation;

        Formatter formatter = new Formatter();
        if(formatter.loadFile("app.ser")) {
            try {
                StyleName[] styleNames = StyleName.getAll();
                // The saved style is read as an index into StyleName.getAll(); any failure here is
                // printed and the default Night style and empty root are kept.
                this.styleName = styleNames[((Integer) formatter.get("currentStyle")).intValue()];

                root = (RootContainer)formatter.get("container");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Guarantees a root container whether the file was missing, unreadable or lacked one.
        if(root == null) {
            root = new RootContainer();
        }

        super.onCreate();

        // The loaded or default style is applied only after the base onCreate returns.
        StyleData.setCurrentStyleName(styleName);
    }

    protected void saveState() {
        Formatter formatter = new Formatter();
        // Uses the same "container" and "currentStyle" keys and the same file name that onCreate
        // reads.
        formatter.set("container", root);
        formatter.set("currentStyle", StyleData.getCurrentStyleName());
        formatter.saveFile("app.ser");
    }

    /**
     * callback must be assigned before run, since onComplete is called on it.
     */
    static final class AsyncHandlerTask implements Runnable {
        IAsyncHandler callback;

        @Override
        public void run() {
            try {
                // The exception is always thrown and caught, so every run prints a trace and then
                // posts the completion to the main thread.
                throw new NullPointerException();
            } catch (final Exception ex) {
                ex.printStackTrace();
                AppOld.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                });
            }
        }
    }
}
