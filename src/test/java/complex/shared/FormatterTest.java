package complex.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import complex.App;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.elements.TextComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = App.class)
public class FormatterTest {

    @Test
    public void containerGraphSavedToFileLoadsBackEqual() {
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

        assertEquals(2, in.get("currentStyle"));
        assertEquals(2, loaded.Controls().count());
        TextComponent loadedText = (TextComponent) loaded.Controls().get(0);
        assertEquals("hello", loadedText.getText());
        assertEquals(DockStyle.Left, loadedText.getDock());
        Container loadedInner = (Container) loaded.Controls().get(1);
        assertEquals("inner", ((TextComponent) loadedInner.Controls().get(0)).getText());
        assertSame(loaded, loadedText.getParent2());
    }
}
