package complex.messenger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import complex.App;
import complex.Loop;
import complex.collections.Array;
import complex.contracts.data.MessageBase;
import complex.contracts.messenger.MessengerContract;
import complex.contracts.messenger.MessengerType;
import complex.controls.IControl;
import complex.controls.animation.MenuAnimator;
import complex.controls.animation.PageAnimator;
import complex.controls.elements.TextComponent;
import complex.controls.elements.TextEdit;
import complex.shared.Timer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
    public void longPress(IControl control) { longPressAt(control, control.getWidth() / 2f, control.getHeight() / 2f); }

    /** A long press at a point given in the control's own pixels. */
    public void longPressAt(IControl control, float x, float y) { touch(control, 900, x, y); }

    private void touch(IControl control, long holdMillis) { touch(control, holdMillis, control.getWidth() / 2f, control.getHeight() / 2f); }

    private void touch(IControl control, long holdMillis, float x, float y) {
        // A control drawn by a virtual container has no view: its place is taken from its parents.
        for (; control.getView() == null; control = ((complex.controls.Component) control).getParent()) {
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

    /** The back key, down and up, as Android dispatches it. */
    public void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Lets the app (main looper, frames, the pump's threads) work until ok holds, for at most ten minutes of its time,
     * which leaves room for Contract.send's retries (3 s of real time each).
     */
    public static void until(BooleanSupplier ok) {
        assertTrue(Loop.until(ok, 600_000, 200));
        idle();
    }

    /** No page or menu animation is running. */
    public static boolean settled() { return PageAnimator.instance.getControl() == null && MenuAnimator.instance.getControl() == null; }

    /** A fresh process has a timer with no listeners; the test JVM keeps the last test's (their ticks died with its looper). */
    public static void resetTimer() {
        ReflectionHelpers.setField(field(Timer.instance, "listeners"), "handlers", new Array());
        Timer.instance.stop();
    }

    /** A contract made and stored as ContractPanel does; mine=true makes it current on the HomePage, else it is only held. */
    public static MessengerContract newContract(String name, boolean mine) {
        MessengerContract c = MessengerContract.newInstance((byte) 0, name, MessengerType.Public);
        MessageBase.instance.contracts.insert(c);
        if (mine) home().setContract(c); else c.acquire();
        idle();
        return c;
    }

    public static HomePage home() { return field(MessengerApp.getInstance(), "homePage"); }

    /** The menu open on top of the pages, or null. */
    public static IControl top() { return field(App.getEffectPage(), "activeControl"); }

    public static <T> T field(Object o, String name) { return ReflectionHelpers.getField(o, name); }

    public static String text(Object o, String name) { return ((TextComponent) field(o, name)).getText(); }
}
