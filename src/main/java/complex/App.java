/*
 * Application subclass that stores itself in a static instance from its constructor, so every
 * static helper reaches system services, the main-thread Handler, the root container and the
 * effect page through it. onCreate restores the style and root container from "app.ser" through a
 * Formatter, and falls back to a new container plus initContainer. saveState writes the same keys
 * back, and subclasses add their data through loadData and saveData. The display density read in
 * onCreate drives dp and pixel conversion. onConfigurationChanged passes orientation changes to
 * the delegate and lays out the effect page and root container again. The static helpers need the
 * constructor and onCreate to have run first.
 */
package complex;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import app.text.StringConcat;

import complex.controls.style.StyleData;
import complex.controls.style.StyleName;
import complex.drawing.Font;
import complex.shared.Delegate;
import complex.shared.Formatter;
import complex.shared.IAsyncHandler;
import complex.shared.IData;
import complex.shared.IDelegate;
import complex.shared.IHandler;

import java.io.File;
import java.io.InputStream;

public class App extends Application {

  private NotificationManager notificationManager;
  /**
   * Stays 1.0 until onCreate replaces it, and both toPixels and toDp divide or multiply by it.
   */
  private static float density = 1.0F;
  public IDelegate delegate;
  private StyleName style;

  /**
   * Hook called with the loaded Formatter after the container is restored; not called when the
   * file fails to load.
   */
  protected void loadData(IData data) {}

  /**
   * Hook called only when no container was restored, after a fresh RootContainer is assigned.
   */
  protected void initContainer() {}

  public static void copyToClipboard(String label, String copyText)  {
      ClipboardManager clipboard = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
      // The plain-text clip replaces whatever the primary clip held.
      ClipData clip = ClipData.newPlainText(label, copyText);
      clipboard.setPrimaryClip(clip);
  }
  
    /**
     * Returns null when there is no clip, the clip has no items, or its first item carries no
     * text; only the first item is read.
     */
    public static String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        String text = null;
        if (clip != null && clip.getItemCount() > 0) {
            CharSequence itemText = clip.getItemAt(0).getText();
            if (itemText != null) {
                text = itemText.toString();
            }
        }

        return text;
    }
  
  public static File getAppFilesDir() { 
      // Asks for the files directory up to ten times and returns the first non-null answer.
      for (int i = 0; i < 10; i++) {
        File file = instance.getBaseContext().getFilesDir();
        if (file != null) {
          return file;
        }
      }
      try {
        // Second fallback builds dataDir/files and creates it with mkdirs; if that throws, the
        // last fallback only builds a path from the package name and does not create it.
        ApplicationInfo applicationInfo = instance.getApplicationInfo();
        File file = new File(applicationInfo.dataDir, "files");
        file.mkdirs();
        return file;
      } catch (Exception e) {
          e.printStackTrace();
          return new File(StringConcat.startBuilder("/data/data/").append(instance.getBaseContext().getPackageName()).append("/files").toString());
      }
  }
 
  /**
   * Cached after the first lookup.
   */
  public NotificationManager getNotificationManager() {
    if (notificationManager == null)
      notificationManager = (NotificationManager)App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE); 
    return notificationManager;
  }
  
  public boolean isBackHandled() { return true; }
  
  public static boolean isActivityActive() { 
    // Active means an activity is set and it is not paused; the cast requires that activity to be
    // a MainActivity.
    return !(instance.activity == null || ((MainActivity) instance.activity).paused());
  }
  
  private Handler handler;
  
  @Override
  public void onCreate() {
    // scaledDensity includes the user's font scale, so dp conversions follow it too.
    density = getDisplayMetrics().scaledDensity;

    Configuration configuration = instance.getResources().getConfiguration();
    Font.setDefaultScale(configuration.fontScale);    
    // Bound to the main looper; runDelayed posts through it, so no runDelayed call may come before
    // this line.
    this.handler = new Handler(instance.getBaseContext().getMainLooper());
    orientation = getResources().getConfiguration().orientation;
    Formatter formatter = new Formatter();
    if (formatter.loadFile("app.ser")) {
      try {
        // Expects an Integer index into StyleName.getAll(); a missing key, bad cast or
        // out-of-range index is caught, leaving the constructor's Night style and possibly no
        // container.
        style = StyleName.getAll()[((Integer)formatter.get("currentStyle")).intValue()];

        rootContainer = (RootContainer)formatter.get("container");
        loadData(formatter);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } 
    // Reached both when the file did not load and when restoring threw before the container was
    // assigned.
    if (rootContainer == null) {
      rootContainer = new RootContainer();
      initContainer();
    } 
    super.onCreate();
    // Applies either the restored style or the constructor default.
    StyleData.setCurrentStyleName(style);
  }
  
  private Activity activity;
  static App instance;

  public static byte[] readRawResource(int resId) { try {
    InputStream inputStream = instance.getResources().openRawResource(resId);
    // The buffer is sized by available() and filled by one read call; any exception is printed and
    // null is returned.
    byte[] bytes = new byte[inputStream.available()];
    inputStream.read(bytes);
    inputStream.close();
    return bytes;
    } catch (Exception exception) {
        exception.printStackTrace();
        return null;
    }
  }

  // Runs the handler's work, then reports completion on the main thread.
  public static void runHandler(IAsyncHandler asyncHandler) {
    // An exception from run is printed and swallowed, so onComplete is still posted.
    try {
      asyncHandler.run();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A delay of 0 posts onComplete to the main looper, so it runs after the current main-thread
    // work.
    runDelayed(() -> asyncHandler.onComplete(), 0L);
  }

  public App() {
    // Assigning instance here lets static helpers work as soon as the Application object exists,
    // before onCreate.
    this.delegate = new Delegate(this);
    this.style = StyleName.Night;
    instance = this;
  }  

  public static void openDocument(IHandler pendingHandler) {
    ((MainActivity)instance.activity).openDocument(pendingHandler); 
  }
  
  public static void runInBackground(Runnable runnable) {
    // Runs on AsyncTask's shared thread pool with no completion callback; use runHandler for one.
    AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
  }
  
  public static void runDelayed(Runnable runnable, long millis) {
    // Zero posts without delay; any other value waits that many milliseconds on the main looper.
    if (millis == 0L) {
      instance.handler.post(runnable);
      return;
    } 
    instance.handler.postDelayed(runnable, millis);
  }
  
  public static void createDocument(String name, IHandler pendingHandler) {
    ((MainActivity)instance.activity).createDocument(name, pendingHandler); 
  }
  
  public static int toPixels(float dp) {
    // Rounds to the nearest pixel: 16 dp at density 2.625 gives 42; toDp turns 42 back into 16.
    return Math.round(dp * density);
  }
  
  public static void playClickSound(int effectId) { 
    View view = (instance.rootContainer).getView();
    // Skipped while the root container has no view, as before createView or after removeView.
    if (view != null) 
      view.playSoundEffect(effectId); 
  }
  
  public static Activity getActivity() {
    return instance.activity;
  }
  
  public static RootContainer getRootContainer() {
    return instance.rootContainer;
  }
  
  public static Context getAppContext() {
    return instance.getApplicationContext();
  }
  
  public static App getInstance() { return instance; }
  
  /**
   * Set in onCreate and changed only by onConfigurationChanged; isPortrait reads this cached
   * value.
   */
  private int orientation;
  public static float toDp(float pixels) {
    return pixels / density;
  }
  
  public static DisplayMetrics getDisplayMetrics() {
    WindowManager wm = (WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    Display display = wm.getDefaultDisplay();
    // Below API 17 getMetrics is used; from 17 on getRealMetrics reports the full display size
    // including system bars.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
      display.getMetrics(displayMetrics);
    } else {
      display.getRealMetrics(displayMetrics);
    } 
    return displayMetrics;
  }
 
  public static float getDensity() { return density; }
  
  private EffectPage effectPage;

  public static EffectPage getEffectPage() {
    // Created on first use; the EffectPage constructor reads the root container, so the first call
    // must come after onCreate.
    if (instance.effectPage == null)
      instance.effectPage = new EffectPage(); 
    return instance.effectPage;
  }
  
  public static int getRootHeight() { return instance.rootContainer.getHeight(); }
  
  public static int getRootWidth() { return instance.rootContainer.getWidth(); }
  
  public static boolean isPortrait() { return (instance.orientation == Configuration.ORIENTATION_PORTRAIT); }
  
  public void setActivity(Activity activity) {
    // Passing the current activity again changes nothing.
    if (this.activity == activity)
      return; 
    this.activity = activity;
  }
  
  private RootContainer rootContainer;

  protected void saveData(IData data) {}

  protected void onReady() {}
  
  /**
   * Subclasses can override what happens on exit; by default the state is saved.
   */
  protected void saveOnExit() { saveState(); }
  
  /**
   * Writes the container, then the current style, then subclass data, and only then the file, so
   * saveData can add keys before the write.
   */
  public final void saveState() {
    Formatter formatter = new Formatter();
    formatter.set("container", this.rootContainer);
    formatter.set("currentStyle", StyleData.getCurrentStyleName());
    saveData(formatter);
    formatter.saveFile("app.ser");
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Runs only when a container exists and the orientation really changed; it invalidates
    // measurement, stores the new orientation, and notifies the delegate.
    if (rootContainer != null && newConfig.orientation != orientation) {
      rootContainer.invalidateMeasure();      
      this.orientation = newConfig.orientation;
      ((Delegate)this.delegate).invoke(this.orientation);
      DisplayMetrics displayMetrics = getDisplayMetrics();
      getEffectPage().onLayout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
      // Screen size comes in dp and is converted: 360 dp wide at density 3 becomes 1080 pixels.
      this.rootContainer.onLayout(0, 0, toPixels(newConfig.screenWidthDp), toPixels(newConfig.screenHeightDp));
    } 
    super.onConfigurationChanged(newConfig);
  }

}
