/*
 * A ListView that takes its background, divider and edge-glow colors from the shared
 * CListViewStyle. It applies them again each time StyleData calls it as a style handler. It
 * registers with StyleData in init, which the no-argument constructor runs at once and the loading
 * constructor leaves to loadClassData, and it unregisters in finalize. Dock and parent are the
 * only fields it saves.
 */
package complex.controls;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import complex.App;
import complex.controls.style.CListViewStyle;
import complex.controls.style.StyleData;
import complex.shared.IData;
import complex.shared.ISerializable;

public class CListView extends ListView implements IControl, IStyleHandler, ISerializable
{
    private CListViewStyle style;
    private DockStyle dock = DockStyle.None;
    Container parent;

    /**
     * One drawable serves as the divider for the view's whole life, so onStyleChanged can recolor
     * it in place without calling setDivider again.
     */
    private ColorDrawable dividerDrawable = new ColorDrawable();

    public CListView()
    {
        super(App.getInstance().getApplicationContext());
        init();
    }

    /**
     * Used when loading; loadClassData restores the fields and then runs init.
     */
    public CListView(IData data)
    {
        super(App.getInstance().getApplicationContext());
    }

    private void init()
    {
        StyleData.addHandler(this);
        style = (CListViewStyle) StyleData.get(CListViewStyle.class);
        setDivider(dividerDrawable);
        setDividerHeight(App.toPixels(1.0F));
        onStyleChanged();
    }

    @Override
    public void setParent(Container parent)
    {
        this.parent = parent;
    }

    @Override
    public void setDock(DockStyle dock)
    {
        this.dock = dock;
    }

    @Override
    public void onStyleChanged()
    {
        StyleData.setEdgeGlowColor(this, style.selectedColor);
        dividerDrawable.setColor(style.separatorColor);
        setBackgroundColor(style.color);
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
    }

    @Override
    public DockStyle getDock()
    {
        return dock;
    }

    @Override
    protected void finalize() throws Throwable
    {
        StyleData.removeHandler(this);
        super.finalize();
    }

    @Override
    public void loadClassData(IData saveFile)
    {
        // The dock comes back as an int index into DockStyle.getAll(). init runs last so that
        // style registration and coloring happen only after the fields are restored.
        dock = DockStyle.getAll()[(int) saveFile.get("dock")];
        parent = (Container) saveFile.get("parent");
        init();
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public void saveClassData(IData saveFile)
    {
        saveFile.set("dock", dock);
        saveFile.set("parent", parent);
    }
}
