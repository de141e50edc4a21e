/*
 * Page with a 50-high toolbar docked at the top, an optional back button at its start and a
 * 30-high shadow strip below it. The no-argument constructor builds these parts directly. Pages
 * created from data build them in onLoaded, after loading.
 */
package complex.controls;

import complex.App;
import complex.R;
import complex.controls.elements.DummyShadow;
import complex.controls.elements.ImageButton;
import complex.drawing.ContentAlignment;
import complex.shared.IData;

public class ToolBarPage extends Page
{
    private ToolBar toolBar;

    public ToolBarPage()
    {
        init();
    }

    public ToolBarPage(IData data)
    {
        super(data);
    }
    
    private void init()
    {
        toolBar = new ToolBar();
        toolBar.setHeight(50);
        
        toolBar.setDock(DockStyle.Top);
        toolBar.setAlignment(ContentAlignment.Left);
        
        // hasBackButton is called from the constructor path, so an override runs before the
        // subclass's own field initializers and must not depend on them.
        if(hasBackButton())
        {
            ImageButton btnBack = new ImageButton();
            // Going back dismisses the top menu or page of the effect page.
            btnBack.onClick.add( (sender,args)->App.getEffectPage().dismissTop());
            btnBack.setImage(R.drawable.sh_back);

            btnBack.setDock(DockStyle.Left);
            // Inserted at index 0, ahead of the title label among the toolbar's children.
            toolBar.addAt(btnBack,0);
        }

        add(toolBar);

        DummyShadow shadow = new DummyShadow();
        shadow.setDock(DockStyle.Top);
        shadow.setHeight(30);
        shadow.setDockStyle(DockStyle.Top);

        add(shadow);
    }
    
    public ToolBar getToolBar()
    {
        return toolBar;
    }

    protected boolean hasBackButton()
    {
        return true;
    }
    
    @Override
    protected void onLoaded()
    {
        super.onLoaded();
        // Pages built from data get their toolbar and shadow only once loading has completed.
        init();
    }
}
