/*
 * Defines the annotated objects that the property-page tests edit, and a helper that opens a page
 * on any object. Line covers each editor kind, and its nested Marker fields cover included and
 * inserted objects. open binds the target to a new PropertyPage, anchors the page on the active
 * page and animates it in. PropertyEditorsTest calls open as well. show expands the colour palette
 * and saves a screenshot.
 */
package complex.controls.property;

import complex.Loop;

import complex.App;
import complex.annotations.Category;
import complex.annotations.ColorEditor;
import complex.annotations.Editor;
import complex.annotations.FieldProperty;
import complex.annotations.Include;
import complex.annotations.Insert;
import complex.annotations.TrackEditor;
import complex.controls.IBoundsElement;
import complex.controls.animation.PageAnimator;
import complex.controls.property.editors.DashEditor;
import complex.controls.property.editors.LineWidthEditor;
import complex.messenger.AppRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A property page with every annotation editor on screen (README: mvn -B test -Dtest=PropertyExample). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h900dp")
public class PropertyExample {
    @FieldProperty
    public static class Line {
        /**
         * Each annotation picks an editor. Plain int and float fields such as count and scale get
         * the NumberEdit controls that the tests find.
         */
        @ColorEditor @Category("Line") public int color = 0xFF3478F6;
        /**
         * The width is stored in pixels from App.toPixels, so the starting value depends on screen
         * density.
         */
        @Editor(LineWidthEditor.class) @Category("Line") public float width = App.toPixels(2f);
        @Editor(DashEditor.class) @Category("Line") public float dash = App.toPixels(9f);
        @TrackEditor(maximum = 10) @Category("Line") public int level = 4;
        @Category("Numbers") public int count = 5;
        @Category("Numbers") public float scale = 1.5f;
        /**
         * Both Marker fields hold their own instance, so the page builds editors for two separate
         * nested objects.
         */
        @Include(name = "Marker") public Marker marker = new Marker();
        @Insert public Marker inserted = new Marker();
    }

    @FieldProperty
    public static class Marker {
        @Category("Marker") public int size = 3;
    }

    /** Opens the page as HomePage opens its settings page; apply mode when autoApply is false. */
    static PropertyPage open(AppRun run, Object target, boolean autoApply) throws Exception {
        PropertyPage page = new PropertyPage(autoApply);
        page.setObject(target);
        // The page opens from the page that is active now, which the effect page reports.
        page.setActionComponent((IBoundsElement) App.getEffectPage().getActivePage());
        PageAnimator.instance.open(page);
        // The opening animation has to finish before callers look for controls on the page.
        Loop.run(1200);
        return page;
    }

    @Test
    public void show() throws Exception {
        AppRun run = new AppRun();
        PropertyPage page = open(run, new Line(), false);
        // The palette is expanded first, so that it appears in the screenshot.
        PropertyEditorsTest.tap(run, PropertyEditorsTest.find(page, "ExpandButton", 0), 0.5f, 0.5f);
        run.screenshot("target/properties.png");
    }
}
