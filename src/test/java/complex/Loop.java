package complex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import complex.shared.Timer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Lets the app's animations run: Animator measures wall-clock time, Timer ticks on the main looper,
 * and the effect page starts its animators when it is drawn, so the screen is drawn on each pass.
 */
public final class Loop {

    private Loop() {}

    public static void run(long millis) {
        until(() -> false, millis);
    }

    /** Runs until done holds, for at most ten seconds; returns whether it holds. */
    public static boolean until(BooleanSupplier done) {
        return until(done, 10000);
    }

    private static boolean until(BooleanSupplier done, long millis) {
        until(done, millis, 10);
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Runs until done holds, idling step ms on each pass, for at most millis; returns whether it holds. */
    public static boolean until(BooleanSupplier done, long millis, long step) {
        // The shared timer outlives a test, but a tick it had posted goes with that test's looper.
        Timer.instance.stop();
        Timer.instance.start();
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            draw();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return done.getAsBoolean();
    }

    /** Draws the activity's window into a bitmap, as the screen would. */
    public static Bitmap draw() {
        if (App.getActivity() == null)
            return null;
        View decor = App.getActivity().getWindow().getDecorView();
        if (decor.getWidth() == 0)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }
}
