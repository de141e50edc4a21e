/*
 * Container with a left-docked title label whose style follows the toolbar's style. Every style
 * change goes through applyToolBarStyle, which gives the label the style's titleStyle and then
 * applies the style to the toolbar. The data constructor creates no label; load reads it from
 * "label", save writes it there, and onLoaded reapplies the style once loading is done.
 */
package complex.controls;

import complex.controls.elements.Label;
import complex.controls.style.IDefaultStyle;
import complex.controls.style.StyleData;
import complex.controls.style.ToolBarStyle;
import complex.drawing.ContentAlignment;
import complex.shared.IData;

public class ToolBar extends Container
{
    private Label titleLabel;

    public ToolBar()
    {
        setPadding(6, 0, 6, 0);
        titleLabel = new Label();
        titleLabel.setDock(DockStyle.Left);
        add(titleLabel);

        applyToolBarStyle((ToolBarStyle) StyleData.get(ToolBarStyle.class));
    }

    public ToolBar(IData data)
    {
        super(data);
    }

    @Override
    public void setStyle(IDefaultStyle style)
    {
        // The style must be a ToolBarStyle; any other type fails the cast.
        applyToolBarStyle((ToolBarStyle) style);
    }

    public void applyToolBarStyle(ToolBarStyle style)
    {
        titleLabel.setStyle(style.titleStyle);
        super.setStyle(style);
    }

    public void setAlignment(ContentAlignment alignment)
    {
        titleLabel.setAlignment(alignment);
    }

    public void setTitle(String title)
    {
        // The title is shown as the label's hint text.
        titleLabel.setHint(title);
    }

    @Override
    protected void load(IData data)
    {
        super.load(data);
        titleLabel = (Label) data.get("label");
    }

    @Override
    protected void onLoaded()
    {
        super.onLoaded();
        applyToolBarStyle((ToolBarStyle) getStyle());
    }

    @Override
    protected void save(IData data)
    {
        super.save(data);
        data.set("label", titleLabel);
    }
}
