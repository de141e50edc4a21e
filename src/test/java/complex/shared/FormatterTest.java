/*
 * Saves named values with Formatter and reads them back, first through a file and then through a
 * stream. The first test builds a Container holding a docked text and a nested container, writes
 * it with an int using saveFile, and checks that loadFile restores child order, texts, dock and
 * the parent link. The second test covers a name set twice, a value that cannot be stored, a
 * Serializable subclass holding an enum, a Boolean array and an int, read back from a stream whose
 * available() undercounts.
 */
package complex.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import complex.App;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.elements.TextComponent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.SequenceInputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = App.class)
public class FormatterTest {

    @Test
    public void containerGraphSavedToFileLoadsBackEqual() {
        // The asserts below expect both children of each container back, so both containers are
        // marked to save their controls before anything is written.
        Container root = new Container();
        root.setSaveControls(true);
        TextComponent text = new TextComponent("hello");
        text.setDock(DockStyle.Left);
        Container inner = new Container();
        inner.setSaveControls(true);
        inner.add(new TextComponent("inner"));
        root.add(text);
        root.add(inner);

        Formatter out = new Formatter();
        out.set("container", root);
        out.set("currentStyle", 2);
        out.saveFile("graph.ser");

        Formatter in = new Formatter();
        assertTrue(in.loadFile("graph.ser"));
        Container loaded = (Container) in.get("container");

        // The int 2 was boxed on set, so assertEquals compares Integer 2 with whatever get returns
        // and needs an Integer back, not another number type.
        assertEquals(2, in.get("currentStyle"));
        assertEquals(2, loaded.Controls().count());
        TextComponent loadedText = (TextComponent) loaded.Controls().get(0);
        assertEquals("hello", loadedText.getText());
        assertEquals(DockStyle.Left, loadedText.getDock());
        Container loadedInner = (Container) loaded.Controls().get(1);
        assertEquals("inner", ((TextComponent) loadedInner.Controls().get(0)).getText());
        // assertSame, not assertEquals: the loaded child's parent must be the very Container
        // returned under "container", so the graph has to be rebuilt with shared references rather
        // than copies.
        assertSame(loaded, loadedText.getParent());
    }

    /** A saved object whose field holds an enum declared inside its own class. */
    public static class Holder extends Serializable {
        enum Mode { Off, On }
        Mode mode = Mode.On;
        public Holder() {}
        public Holder(IData data) {}
        @Override protected void save(IData data) { data.set("mode", mode); }
        /**
         * load casts the stored value to an int ordinal, so the enum written by save must come
         * back as an Integer; with mode On that is 1, and values()[1] gives On again, which the
         * stream test asserts.
         */
        @Override protected void load(IData data) { mode = Mode.values()[(int) data.get("mode")]; }
    }

    @Test
    public void valuesSetAgainOrUnstorableSaveAndLoadFromAShortReadingStream() {
        Formatter out = new Formatter();
        out.set("text", new TextComponent("old"));
        // The second set under the same name replaces the first; the load expects "new".
        out.set("text", new TextComponent("new"));
        // A plain Object is not a subclass of this package's Serializable, and the load expects it
        // to read back as null without spoiling the other values.
        out.set("plain", new Object());
        out.set("holder", new Holder());
        // Written as a Boolean[] but asserted below as a primitive boolean[], so the load is
        // expected to unbox arrays.
        out.set("flags", new Boolean[] { true, false });
        out.set("count", 3);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        out.writeTo(bytes);

        // available() of a stream made of two parts counts only the first part
        byte[] data = bytes.toByteArray();
        Formatter in = new Formatter();
        // Splitting after 10 bytes means a reader that sized its buffer from available() would see
        // only those 10, so this checks that readStream reads to the end of the stream.
        in.readStream(new SequenceInputStream(new ByteArrayInputStream(data, 0, 10),
                new ByteArrayInputStream(data, 10, data.length - 10)));

        assertEquals("new", ((TextComponent) in.get("text")).getText());
        assertNull(in.get("plain"));
        assertEquals(Holder.Mode.On, ((Holder) in.get("holder")).mode);
        assertTrue(Arrays.equals(new boolean[] { true, false }, (boolean[]) in.get("flags")));
        assertEquals(3, in.get("count"));
    }
}
