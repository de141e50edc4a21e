/*
 * Checks that ValueAnimator reports values through its handler while animating from 0 to 10 over
 * 300 ms.
 */
package complex.animations;

import static org.junit.Assert.assertTrue;

import complex.App;
import complex.Loop;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = App.class)
public class ValueAnimatorTest {

    @Test
    public void startedAnimatorPassesThroughValuesToItsEnd() {
        ValueAnimator animator = new ValueAnimator();
        List<Float> values = new ArrayList<>();
        animator.addHandler((a, value) -> values.add(value));

        animator.start(0, 10, 300);

        // The comparison is exact, so the last reported value must be the end value itself, not
        // one close to it.
        assertTrue(Loop.until(() -> !values.isEmpty() && values.get(values.size() - 1) == 10f));
        // The first value must lie strictly between the ends, so neither 0 nor 10 may come first;
        // the list is printed if this fails.
        assertTrue(values.toString(), values.get(0) > 0 && values.get(0) < 10);
    }
}
