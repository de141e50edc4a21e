package complex.drawing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ColorTest {

    @Test
    public void gradientOfAColorWithTwoEqualChannelsStaysInRange() {
        // Red and green tie above blue, then below it.
        assertEquals(Color.fromRgb(255, 255, 205), Color.gradientEnd(Color.fromRgb(100, 100, 50)));
        assertEquals(Color.fromRgb(0, 0, 50), Color.gradientStart(Color.fromRgb(100, 100, 150)));
    }
}
