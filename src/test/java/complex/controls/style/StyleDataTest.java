package complex.controls.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import complex.App;
import complex.Loop;
import complex.drawing.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = App.class)
public class StyleDataTest {

    @Test
    public void nightToDayBlendsLiveStylesToDayValues() {
        ButtonStyle live = (ButtonStyle) StyleData.get(ButtonStyle.class);
        ToolTipStyle tip = (ToolTipStyle) StyleData.get(ToolTipStyle.class);
        ToolTipStyle dayTip = new ToolTipStyle();
        dayTip.setStyleName(StyleName.Day);
        StyleData.setCurrentStyleName(StyleName.Night);
        assertTrue(Loop.until(() -> live.textStyle.textColor == Color.fromRgb(199, 216, 221)));

        StyleData.setCurrentStyleName(StyleName.Day);

        // ButtonStyle's own hooks reach the text child, and ToolTipStyle blends its own fields.
        assertTrue(Loop.until(() -> tip.fillColor == dayTip.fillColor && tip.outlineColor == dayTip.outlineColor));
        assertEquals(Color.fromRgb(109, 114, 124), live.textStyle.textColor);
        assertEquals(Color.fromRgb(129, 144, 164), live.textStyle.secondaryTextColor);
    }
}
