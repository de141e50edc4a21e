package complex.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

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

    public void screenshot(String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
