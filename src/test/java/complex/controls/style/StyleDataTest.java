/*
 * Checks StyleData's shared style instances and fixed Day and Night styles. In the first test,
 * switching the current style name from Night to Day must blend the fields of the live instances
 * in place, across nested child styles, until they reach the day values. In the second test,
 * separate instances set straight to Day or Night must keep text well apart from its background
 * and give the indicator button a size-14 font.
 */
package complex.controls.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import complex.App;
import complex.Loop;
import complex.drawing.Color;
import complex.drawing.Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = App.class)
public class StyleDataTest {

    @Test
    public void nightToDayBlendsLiveStylesToDayValues() {
        // StyleData.get hands out the shared live instance, so references held here see the blend
        // change their fields.
        ButtonStyle live = (ButtonStyle) StyleData.get(ButtonStyle.class);
        ToolTipStyle tip = (ToolTipStyle) StyleData.get(ToolTipStyle.class);
        ExpandButtonStyle expand = (ExpandButtonStyle) StyleData.get(ExpandButtonStyle.class);
        SwitchStyle toggle = (SwitchStyle) StyleData.get(SwitchStyle.class);
        LargeButtonStyle large = (LargeButtonStyle) StyleData.get(LargeButtonStyle.class);
        // A separate instance set straight to Day gives the end values that the live tooltip style
        // must reach.
        ToolTipStyle dayTip = new ToolTipStyle();
        dayTip.setStyleName(StyleName.Day);
        StyleData.setCurrentStyleName(StyleName.Night);
        // Waiting until the night colour is reached makes the later switch start from the night
        // values and not from an earlier blend.
        assertTrue(Loop.until(() -> live.textStyle.textColor == Color.fromRgb(199, 216, 221)));

        StyleData.setCurrentStyleName(StyleName.Day);

        // ButtonStyle's own hooks reach the text child, and ToolTipStyle blends its own fields.
        assertTrue(Loop.until(() -> tip.fillColor == dayTip.fillColor && tip.outlineColor == dayTip.outlineColor));
        assertEquals(Color.fromRgb(109, 114, 124), live.textStyle.textColor);
        assertEquals(Color.fromRgb(129, 144, 164), live.textStyle.secondaryTextColor);
        // The styles' own onInterpolate hooks blend their fields and children.
        assertEquals(Color.fromRgb(140, 161, 178), expand.iconColor);
        assertEquals(Color.fromRgb(124, 175, 220), toggle.onColor);
        assertEquals(Color.fromRgb(255, 255, 255), large.foregroundColor);
        assertEquals(Color.fromRgb(159, 196, 211), large.imageStyle.backgroundColor);
    }

    @Test
    public void dayAndNightTextStandsOutFromItsBackgroundInItsOwnFont() {
        for (StyleName name : new StyleName[] { StyleName.Day, StyleName.Night }) {
            TextEditStyle edit = new TextEditStyle();
            NavigationBarStyle bar = new NavigationBarStyle();
            IndicatorButtonStyle button = new IndicatorButtonStyle();
            edit.setStyleName(name);
            bar.setStyleName(name);
            button.setStyleName(name);

            // Channel sums run from 0 to 765, so a gap above 300 needs strong contrast; white text
            // on black gives 765.
            assertTrue(name + " text edit", brightness(edit.textColor, edit.color) > 300);
            assertTrue(name + " navigation bar", brightness(bar.textColor, bar.color) > 300);
            // Only the text size is compared, with a tolerance of 0.
            assertEquals(Font.withSize(14).getTextSize(), button.font.getTextSize(), 0f);
        }
    }

    /** Difference of the two colours' channel sums. */
    private static int brightness(int a, int b) {
        // The shifts and masks take red, green and blue and ignore alpha. For 0xFF102030 the sum
        // is 16 + 32 + 48 = 96.
        return Math.abs((a >> 16 & 255) + (a >> 8 & 255) + (a & 255) - (b >> 16 & 255) - (b >> 8 & 255) - (b & 255));
    }
}
