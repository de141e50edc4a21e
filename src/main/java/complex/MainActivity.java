/*
 * Single activity that shows the root container's view and adds the effect page's view on top of
 * the same root view. It registers itself with App and StyleData in onCreate and undoes both in
 * onDestroy, saving state there. It colors the system bars from the current style. Document open
 * and create requests go through system pickers, and a static pending handler is called back in
 * onActivityResult. The paused flag feeds App.isActivityActive, and the back key dismisses the
 * topmost overlay item on release.
 */
package complex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import complex.controls.IStyleHandler;
import complex.controls.style.ActivityStyle;
import complex.controls.style.StyleData;
import complex.controls.style.StyleName;
import complex.shared.IHandler;

public class MainActivity extends Activity implements IStyleHandler {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The activity is registered with App before onReady, so the hook can already reach it; the
    // style is read before the bars are applied.
    StyleData.addHandler(this);
    App.getInstance().setActivity(this);
    App.getInstance().onReady();
    this.style = (ActivityStyle)StyleData.get(ActivityStyle.class);
    RootContainer rootContainer = App.getRootContainer();
    // The effect page view is added to the same root view after the content, so it sits above it.
    setContentView(rootContainer.createView());
    ViewGroup viewGroup = (ViewGroup)rootContainer.getView().getRootView();
    viewGroup.addView(App.getEffectPage().createView());
  }
 
  @Override
  protected void onDestroy() {
    // Views are detached and cleared, so the next activity's onCreate can create fresh ones.
    ViewGroup rootView = (ViewGroup)App.getRootContainer().getView().getRootView();
    rootView.removeView(App.getEffectPage().getView());
    App.getEffectPage().setView(null);
    App.getRootContainer().removeView();
    // App's activity is cleared only if it still points here, so a newer activity that registered
    // first is kept.
    if (App.getActivity() == this)
      App.getInstance().setActivity(null); 
    StyleData.removeHandler(this);
    App.getInstance().saveOnExit();
    super.onDestroy();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      super.onKeyDown(keyCode, event);
      // The result is App's isBackHandled, true by default, so the press is consumed.
      return App.getInstance().isBackHandled();
    } 
    return false;
  }
  public void openDocument(IHandler pendingHandler) {
    // Each call replaces any handler still waiting; request code 1 marks open.
    MainActivity.pendingHandler = pendingHandler;
    Intent intent = (new Intent()).setType("*/*").setAction(Intent.ACTION_OPEN_DOCUMENT);
    startActivityForResult(intent, 1);
  }
  
  public void createDocument(String name, IHandler pendingHandler) {
    MainActivity.pendingHandler = pendingHandler;
    // Request code 2 marks create; EXTRA_TITLE supplies the suggested file name.
    Intent intent = (new Intent()).setType("*/*").setAction(Intent.ACTION_CREATE_DOCUMENT).putExtra(Intent.EXTRA_TITLE, name);
    startActivityForResult(intent, 2);
  }
  
  private boolean paused = false;
  
  public boolean paused() { return paused; }
  
  private ActivityStyle style;
  
  public void applySystemBars() {
    Window window = getWindow();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.setFlags(1073741824, 1073741824);
      // Colors are written only when they differ from the style color.
      if (window.getStatusBarColor() != this.style.color)
        window.setStatusBarColor(this.style.color); 
      if (window.getNavigationBarColor() != this.style.color)
        window.setNavigationBarColor(this.style.color); 
      // The light bar flags need API 23.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        View decorView = window.getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        // Day style sets light status and navigation bar flags for dark icons;
        // other styles clear both. Only the status flag is tested to skip redundant updates.
        if (StyleData.getCurrentStyleName() == StyleName.Day) {
          if ((visibility & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0)
            return; 
          visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
          visibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
          if ((visibility & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0)
            return; 
          visibility = visibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } 
        decorView.setSystemUiVisibility(visibility);
      } 
    } 
  }
  
  @Override
  public void onStyleChanged() { applySystemBars(); }
  
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // A press outside a focused EditText clears its focus and hides the keyboard; the event is
    // still dispatched normally.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View currentFocus = getCurrentFocus();
      if (currentFocus instanceof EditText) {
        Rect rect = new Rect();
        currentFocus.getGlobalVisibleRect(rect);
        if (!rect.contains((int)ev.getX(), (int)ev.getY())) {
          currentFocus.clearFocus();
          ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        } 
      } 
    } 
    return super.dispatchTouchEvent(ev);
  }
  
  // Static, so a result that reaches an activity recreated while the picker was open still finds
  // its handler.
  private static IHandler pendingHandler;
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // RESULT_OK passes the chosen Uri; any other result passes null. The handler is
    // cleared either way.
    if (resultCode == Activity.RESULT_OK) {
      // RESULT_OK with a request code other than 1 or 2 invokes nothing, though the handler is
      // still cleared.
      if (requestCode == 1 || requestCode == 2)
        pendingHandler.invoke(data.getData()); 
    } else {
      pendingHandler.invoke(null);
    } 
    pendingHandler = null;
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Bars are applied once the window exists.
    applySystemBars();
  }
  
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      super.onKeyUp(keyCode, event);
      // The key-up dismisses the active control or page, and false is returned.
      App.getEffectPage().dismissTop();
      
      return false;
    } 
    return super.onKeyUp(keyCode, event);
  }
  
  @Override
  protected void onPause() {
    // Read by App.isActivityActive through paused().
    paused = true;
    super.onPause();
  }
  
  @Override
  protected void onResume() {
    paused = false;    
    // Bars are reapplied on resume in case the style changed while paused.
    applySystemBars();
    super.onResume();
  }
}
