/*
 * Tests for the annotation editors of a property page, driven by touch on an object whose fields
 * the test then reads back. PropertyExample.open builds and shows the page. find picks an editor
 * control by class-name suffix from the flat list that all collects. tap turns a point, given as
 * fractions of a control's size, into window coordinates and sends a down and up pair through the
 * activity. Pages opened with autoApply true write a field on each edit, while apply-mode pages
 * keep their edits until the ApplyButton is tapped.
 */
package complex.controls.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import complex.controls.Component;
import complex.annotations.Category;
import complex.annotations.FieldProperty;
import complex.controls.Container;
import complex.controls.IControl;
import complex.controls.elements.NumberEdit;
import complex.controls.elements.TextEdit;
import complex.controls.style.ColorSetStyle;
import complex.controls.style.StyleData;
import complex.messenger.AppRun;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The annotation editors of a property page, driven by touch as a person would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h900dp")
public class PropertyEditorsTest {
    /** Every control of the given class under c, in layout order. */
    public static <T> List<T> all(IControl c, Class<T> type, List<T> out) {
        // The control is added before its children, so the list is in depth-first pre-order; a
        // matching Container is both added and searched.
        if (type.isInstance(c)) out.add(type.cast(c));
        if (c instanceof Container)
            for (int i = 0; i < ((Container) c).Controls().count(); i++)
                all((IControl) ((Container) c).Controls().get(i), type, out);
        // The same list that was passed in is returned, so a caller can pass a fresh list and use
        // the result directly.
        return out;
    }

    /** The index-th control whose class's binary name, without its package, is name. */
    public static <T> T find(IControl c, String name, int index) {
        List<IControl> found = new ArrayList<>();
        // Every control is collected as IControl and then filtered by name, so index counts only
        // the matches, in layout order.
        for (IControl x : all(c, IControl.class, new ArrayList<>()))
            if (x.getClass().getName().endsWith("." + name)) found.add(x);
        // Too few matches throws IndexOutOfBoundsException; the unchecked cast is only tested
        // where the caller assigns the result.
        return (T) found.get(index);
    }

    /** Down and up at a point of the control (fractions of its size), through the window as Android does. */
    public static void tap(AppRun run, IControl c, float fx, float fy) throws Exception {
        // A fraction of 0.1 on a control 300 px wide gives x = 30, measured from the control's own
        // top-left corner.
        float x = c.getWidth() * fx, y = c.getHeight() * fy;
        IControl v = c;
        // A control drawn inside an ancestor's view has no view of its own, so its offset is added
        // at each step up until a control with a view is reached.
        while (v.getView() == null) {
            x += v.getLeft();
            y += v.getTop();
            v = ((Component) v).getParent();
        }
        int[] at = new int[2];
        // The offset of the view in the window puts the point in the coordinates that the
        // activity's dispatchTouchEvent expects.
        v.getView().getLocationInWindow(at);
        x += at[0];
        y += at[1];
        long t = SystemClock.uptimeMillis();
        run.activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event keeps the down time t, which ties both events to one gesture; it comes 50
        // ms later.
        run.activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The loop runs after the up event so that effects and field writes finish before the
        // caller checks them.
        complex.Loop.run(1200);
    }

    @Test
    public void editorsWriteTheirPropertyOnTouch() throws Exception {
        AppRun run = new AppRun();
        PropertyExample.Line line = new PropertyExample.Line();
        PropertyPage page = PropertyExample.open(run, line, true);
        int color = line.color;
        // A tap near the left end of the colour track must move the colour away from its starting
        // value.
        tap(run, find(page, "ColorEditor$ColorTrack", 0), 0.1f, 0.5f);
        assertNotEquals(color, line.color);
        // The expanded editor shows its palette; a preset button sets the colour.
        tap(run, find(page, "ExpandButton", 0), 0.5f, 0.5f);
        // Palette button 1 must set the colour to entry 1 of the current ColorSetStyle colours.
        tap(run, find(page, "ColorEditor$ColorPalette$ColorButton", 1), 0.5f, 0.5f);
        assertEquals(((ColorSetStyle) StyleData.get(ColorSetStyle.class)).colors[1], line.color);
        float width = line.width, dash = line.dash;
        tap(run, find(page, "LineWidthEditor$LineButton", 0), 0.5f, 0.5f);
        tap(run, find(page, "DashEditor$DashButton", 0), 0.5f, 0.5f);
        assertNotEquals(width, line.width, 0f);
        assertNotEquals(dash, line.dash, 0f);
        // A tap at 90% of the level track must give 10, the maximum set by @TrackEditor on
        // Line.level.
        tap(run, find(page, "Track", 0), 0.9f, 0.5f);
        assertEquals(10, line.level);
        // Given these assertions, up-down button 3 raises scale by one step of 1, from 1.5 to 2.5.
        tap(run, find(page, "NumberEdit$UpDownButton", 3), 0.5f, 0.5f);
        assertEquals(2.5f, line.scale, 0f);
    }

    /**
     * The single String field starts as null; the text editor still has to show "" for it.
     */
    @FieldProperty
    public static class Note {
        @Category("Text") public String text;
    }

    @Test
    public void textPropertyWithoutValueIsEditedAndApplied() throws Exception {
        AppRun run = new AppRun();
        Note note = new Note();
        PropertyPage page = PropertyExample.open(run, note, false);
        TextEdit edit = find(page, "TextEdit", 0);
        assertEquals("", edit.getTextString());
        // The text is set directly, without touch; on this apply-mode page it reaches note.text
        // only after Apply.
        edit.setText("typed");
        tap(run, find(page, "ApplyButton", 0), 0.5f, 0.5f);
        assertEquals("typed", note.text);
    }

    @Test
    public void clearedNumberFieldCountsAsZero() throws Exception {
        AppRun run = new AppRun();
        PropertyExample.Line line = new PropertyExample.Line();
        PropertyPage page = PropertyExample.open(run, line, true);
        ((NumberEdit) find(page, "NumberEdit", 0)).textEdit.setText("");
        // On an auto-apply page an empty field writes 0 to count, and so does a lone ".".
        assertEquals(0, line.count);
        ((NumberEdit) find(page, "NumberEdit", 0)).textEdit.setText(".");
        assertEquals(0, line.count);
        // Up-down button 1 starts from the cleared 0 and not from the original 5, so count becomes
        // 1.
        tap(run, find(page, "NumberEdit$UpDownButton", 1), 0.5f, 0.5f);
        assertEquals(1, line.count);
    }

    @Test
    public void applyModeHoldsChangesUntilApply() throws Exception {
        AppRun run = new AppRun();
        PropertyExample.Line line = new PropertyExample.Line();
        PropertyPage page = PropertyExample.open(run, line, false);
        tap(run, find(page, "NumberEdit$UpDownButton", 1), 0.5f, 0.5f);
        // In apply mode the up press leaves count at 5; only Apply writes the new 6.
        assertEquals(5, line.count);
        tap(run, find(page, "ApplyButton", 0), 0.5f, 0.5f);
        assertEquals(6, line.count);
    }
}
