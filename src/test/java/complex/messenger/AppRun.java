package complex.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import complex.controls.IControl;
import complex.controls.elements.TextEdit;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/** Starts the app the way Android does: the manifest's MessengerApp, then MessengerActivity. */
public class AppRun {
    public final ActivityController<MessengerActivity> controller;
    public final MessengerActivity activity;

    public AppRun(Intent intent) {
        controller = Robolectric.buildActivity(MessengerActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    public AppRun() { this(null); }

    public static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Leaves the app, then starts a new process image on the same files: MessengerApp.onCreate reads app.ser again. */
    public AppRun restart() {
        controller.pause().stop().destroy();
        idle();
        MessengerApp app = new MessengerApp();
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        ReflectionHelpers.callInstanceMethod(android.content.ContextWrapper.class, app, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, base));
        app.onCreate();
        return new AppRun();
    }

    /** A finger down and up on the control's centre, dispatched by the activity as Android does. */
    public void tap(IControl control) { touch(control, 0); }

    /** Held past the 800 ms long-press delay before it is lifted. */
    public void longPress(IControl control) { touch(control, 900); }

    private void touch(IControl control, long holdMillis) {
        // A control drawn by a virtual container has no view: its place is taken from its parents.
        float x = control.getWidth() / 2f, y = control.getHeight() / 2f;
        for (; control.getView() == null; control = ((complex.controls.Component) control).getParent2()) {
            x += control.getLeft();
            y += control.getTop();
        }
        View view = control.getView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        x += at[0];
        y += at[1];
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Types into the native EditText as the keyboard would. */
    public static void type(TextEdit edit, String text) {
        edit.setText(text);
        idle();
    }

    /** Lets the app's timers and animations run for the given time. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public void screenshot(String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Draws one frame of the window, as the display does after each change (Robolectric has no surface to draw on). */
    public void frame() {
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
