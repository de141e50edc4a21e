/*
 * Holds a reference to a bounds element and returns it as this container's action-control bounds.
 * It saves and restores that reference under "actionComponent" together with the container's own
 * data.
 */
package complex.controls;

import complex.shared.IData;

public class ActionContainer extends Container implements IActionControl
{
    private IBoundsElement actionComponent;

    public ActionContainer()
    {
    }

    public ActionContainer(IData saveFile)
    {
        super(saveFile);
    }

    public void setActionComponent(IBoundsElement component)
    {
        actionComponent = component;
    }

    @Override
    public IBoundsElement getBoundsElement()
    {
        return actionComponent;
    }

    @Override
    protected void load(IData saveFile)
    {
        super.load(saveFile);
        // super.load runs first, so the container's own state is back before this reference is
        // restored. A stored null leaves the field null.
        actionComponent = (IBoundsElement) saveFile.get("actionComponent");
    }

    @Override
    protected void save(IData saveFile)
    {
        super.save(saveFile);
        saveFile.set("actionComponent", actionComponent);
    }
}
