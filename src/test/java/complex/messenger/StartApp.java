package complex.messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start command (README): a first start on a new install, then a restart that restores app.ser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRun run = new AppRun();
        run.screenshot("target/start.png");
        run.restart().screenshot("target/restart.png");
    }
}
