/*
 * Puts controls on a page opened through PageAnimator, drives them with touch events through the
 * running activity, then reads their state. show docks each control at the top of a new page, ties
 * that page to the active page as its action component, opens it, and runs the loop for 1200 ms so
 * the opening has settled before any tap. The tests share the app's global style and effect page,
 * so the style name is read before and after a tap to see the switch.
 */
package complex.controls;

import complex.Loop;

import static complex.controls.property.PropertyEditorsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import complex.App;
import complex.controls.animation.PageAnimator;
import complex.controls.elements.CheckBoxComponent;
import complex.controls.elements.CheckedImageButton;
import complex.controls.elements.CheckedTextButton;
import complex.controls.elements.ExpandButton;
import complex.controls.elements.IChecked;
import complex.controls.elements.LargeButton;
import complex.controls.elements.SwitchStyleButton;
import complex.controls.elements.TextComponent;
import complex.controls.elements.TrackComponent;
import complex.controls.property.PropertyExample;
import complex.controls.style.LargeButtonStyle;
import complex.controls.style.StyleData;
import complex.controls.style.StyleName;
import complex.messenger.AppRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The library's controls that the messenger itself doesn't use, on a page of their own. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h900dp")
public class ControlsTest {
    /**
     * Each control is docked at Top, so callers set its height first; the returned page is already
     * open.
     */
    static Page show(AppRun run, IControl... controls) throws Exception {
        Page page = new Page();
        for (IControl c : controls) {
            c.setDock(DockStyle.Top);
            page.add(c);
        }
        // Assumes the effect page's active page is an IBoundsElement; the cast throws otherwise.
        page.setActionComponent((IBoundsElement) App.getEffectPage().getActivePage());
        PageAnimator.instance.open(page);
        // Taps sent before the opening animation ends would land on controls that are still
        // moving.
        Loop.run(1200);
        return page;
    }

    @Test
    public void pagerFlingsToTheNextPage() throws Exception {
        AppRun run = new AppRun();
        Pager pager = new Pager();
        pager.setDock(DockStyle.Fill);
        for (String s : new String[] {"one", "two", "three"}) pager.add(new TextComponent(s));
        Page page = new Page();
        page.add(pager);
        page.setActionComponent((IBoundsElement) App.getEffectPage().getActivePage());
        PageAnimator.instance.open(page);
        Loop.run(1200);
        int[] at = new int[2];
        pager.getView().getLocationInWindow(at);
        // The touch starts at the pager's horizontal centre and at 80% of its height in window
        // coordinates, which leaves room for a 450 px upward drag.
        float x = at[0] + pager.getWidth() / 2f, y = at[1] + pager.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 3; i++) {
            // Four events 20 ms apart: DOWN at y, MOVE at y-150 and y-300, and UP at y-450. This
            // covers 450 px in 60 ms.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            run.activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, x, y - 150 * i, 0));
            // Keeps the real clock close to the event times t + 20*i that were passed to obtain.
            Thread.sleep(20);
        }
        Loop.run(1200);
        // currentPage is private and is read by reflection; 1 is the second child, "two".
        assertEquals(1, (int) ReflectionHelpers.getField(pager, "currentPage"));
        // A top of 0 means the second child has finished scrolling into place and is not caught
        // mid-animation.
        assertEquals(0, ((IControl) pager.Controls().get(1)).getTop());
    }

    @Test
    public void switchStyleButtonSwitchesDayAndNight() throws Exception {
        AppRun run = new AppRun();
        SwitchStyleButton button = new SwitchStyleButton(false);
        button.setHeight(50);
        show(run, button);
        StyleName before = StyleData.getCurrentStyleName();
        tap(run, button, 0.5f, 0.5f);
        // StyleName values are compared by identity, as enum-like constants.
        assertTrue(StyleData.getCurrentStyleName() != before);
        tap(run, button, 0.5f, 0.5f);
        assertEquals(before, StyleData.getCurrentStyleName());
    }

    @Test
    public void checkedControlsAnswerTouch() throws Exception {
        AppRun run = new AppRun();
        LargeButton large = new LargeButton("Large", "description", 2130903042);
        large.setHeight(120);
        large.setStyle(StyleData.get(LargeButtonStyle.class));
        CheckedImageButton image = new CheckedImageButton(false);
        image.setImage(2130903042);
        image.setHeight(50);
        CheckedTextButton text = new CheckedTextButton(false);
        text.setTextValue("Checked text");
        text.setHeight(50);
        CheckBoxComponent box = new CheckBoxComponent(false);
        box.setHeight(50);
        ExpandButton expand = new ExpandButton(false);
        expand.setHeight(50);
        TrackComponent track = new TrackComponent();
        track.setHeight(50);
        show(run, large, image, text, box, expand, track);
        for (IControl c : new IControl[] {large, image, text, box, expand}) tap(run, c, 0.5f, 0.5f);
        // A tap at 90% of the track's width is expected to set its value above 80.
        tap(run, track, 0.9f, 0.5f);
        run.screenshot("target/controls.png");
        // The message is the control's class name, so a failure names the control that stayed
        // unchecked.
        for (IChecked c : new IChecked[] {large, image, text, box, expand}) assertTrue(c.getClass().getSimpleName(), c.isChecked());
        assertTrue(track.getValue() > 80);
    }
}
