/*
 * Activity that hosts the shared RootContainer's view, keeps the system bar look in step with the
 * current style, and sends back keys and activity results to the app. onCreate registers for style
 * changes and attaches the container view; onDestroy undoes both in reverse and saves state
 * through AppOld. updateSystemBars runs on attach, on resume and on every style change. Touches
 * outside a focused text field close the soft keyboard.
 */
package complex.temp;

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

import complex.App;
import complex.RootContainer;
import complex.controls.IStyleHandler;
import complex.controls.style.StyleData;
import complex.controls.style.StyleName;
import complex.shared.IHandler;

public class MainActivityOld extends Activity implements IStyleHandler {
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here and removing in onDestroy keeps StyleData from calling a destroyed
        // activity.
        StyleData.addHandler(this);

        App.getInstance().setActivity(this);

        // The blank view is set as content only so its root view exists to receive the container's
        // view.
        View view = new View(getApplicationContext());
        setContentView(view);
        RootContainer container = App.getRootContainer();
        container.createView();
        ((ViewGroup)view.getRootView()).addView(container.getView());
    }

    @Override
	protected void onDestroy() {
        // The container view is detached first so the next activity can attach it again.
        App.getRootContainer().removeView();
        // Another activity may already have registered itself; only this one's registration is
        // cleared.
        if(App.getActivity() == this) {
            App.getInstance().setActivity(null);
        }

        StyleData.removeHandler(this);

        // Requires the Application to be an AppOld, since saveState is reached through its static
        // instance.
        AppOld.instance.saveState();

        super.onDestroy();
    }

    public void updateSystemBars() {
        Window window = getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setFlags(1073741824, 1073741824);
            // Both bar colours are set to 0 only when they differ, which avoids needless window
            // updates.
            if(window.getStatusBarColor() != 0) {
                window.setStatusBarColor(0);
            }

            if(window.getNavigationBarColor() != 0) {
                window.setNavigationBarColor(0);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int previousFlags;
                View view = window.getDecorView();

                previousFlags = view.getSystemUiVisibility();
                int flags = previousFlags;

                StyleName currentStyle = StyleData.getCurrentStyleName();
                // Only the light status bar flag is checked, so the navigation bar flag is always
                // added or removed along with it: Day sets both, every other style clears both.
                if(currentStyle == StyleName.Day) {
                    if((flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0) {
                        view.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    }
                } else {
                    if((flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0) {
                        view.setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    }
                }
            }
        }
    }

    @Override
    public void onStyleChanged() {
        updateSystemBars();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a press outside the focused text field's visible area, focus is cleared and the
        // keyboard hidden; the event is still passed on below.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getX(), (int) event.getY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent( event );
    }

    private IHandler pendingCallback;

    /**
     * Nothing in this class sets pendingCallback, so a result may find none to invoke. Request
     * codes 1 and 2 deliver the data Uri on success, other successful codes invoke nothing, and
     * any failure invokes null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 2: {
                    if (pendingCallback != null) pendingCallback.invoke(data.getData());
                    break;
                }
            }
        } else {
            if (pendingCallback != null) pendingCallback.invoke(null);
        }

        pendingCallback = null;

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        updateSystemBars();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back always reaches super first; the key counts as consumed only when the app reports it
        // handled. Other keys return false without reaching super.
        if ((keyCode == KeyEvent.KEYCODE_BACK))  {
            super.onKeyDown(keyCode, event);
            if(App.getInstance().isBackHandled()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)  {
        if (keyCode == KeyEvent.KEYCODE_BACK)  {
            // Releasing back closes the top effect page and reports the key as not consumed.
            super.onKeyUp(keyCode, event);
            App.getEffectPage().dismissTop();
            return false;
        }

        return super.onKeyUp(keyCode,event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Bars are refreshed before the base resume, so the style is right when the window
        // returns.
        updateSystemBars();

        super.onResume();
    }
}
