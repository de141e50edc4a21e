/*
 * Container page; the no-argument constructor docks it to fill its parent.
 */
package complex.controls;

import complex.shared.IData;

public class Page extends ActionContainer implements IPage
{
    
    public Page()
    {
        setDock(DockStyle.Fill);
    }
    
    public Page(IData data)
    {
        super(data);
    }
    
}
