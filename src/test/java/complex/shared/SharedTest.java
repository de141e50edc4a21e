/*
 * Checks three shared helpers: Timer ticking on Robolectric's main looper, Serializable.create and
 * getDefaultValue, and Helper.formatCompact.
 */
package complex.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SharedTest {

    @Test
    public void timerStartedBeforeItsFirstListenerTicksOncePerInterval() {
        Timer timer = new Timer();
        int[] ticks = { 0 };
        // The timer is started before its listener is added, and 10 ms of main looper time is
        // expected to give 10 ticks, so the listener must still be called and the interval is
        // expected to be 1 ms.
        timer.start();
        timer.addListener((sender, param) -> ticks[0]++);
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        assertEquals(10, ticks[0]);
    }

    @Test
    public void createWithANullArgumentAndDefaultsOfTheRequestedType() {
        // The parameter types pick the Exception(String) constructor, which a null argument alone
        // could not identify.
        assertNotNull(Serializable.create(Exception.class, new Class[] { String.class }, new Object[] { null }));
        // Each default must be the zero of the boxed type asked for, such as 0L rather than
        // Integer 0, since assertEquals on objects would fail on Long against Integer.
        assertEquals(0L, Serializable.getDefaultValue(Long.class));
        assertEquals((short) 0, Serializable.getDefaultValue(Short.class));
        assertEquals((byte) 0, Serializable.getDefaultValue(Byte.class));
        assertEquals((char) 0, Serializable.getDefaultValue(Character.class));
    }

    @Test
    public void compactFigureOfMillionsHasTwoDecimals() {
        // 2500000 gives 2.50M and 1250000000 gives 1.25B: two decimals after scaling to millions
        // or billions.
        assertEquals("2.50M", Helper.formatCompact(2500000, 0));
        assertEquals("1.25B", Helper.formatCompact(1250000000, 0));
    }
}
