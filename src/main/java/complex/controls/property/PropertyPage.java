/*
 * A toolbar page that fills itself with a PropertyView and puts a bottom shadow under it. When
 * changes are not applied automatically, it also puts an ApplyButton in the toolbar. For a target
 * that is an INameSource, a targetChanged handler shows its name as the toolbar title. The view is
 * saved and restored under the key "view".
 */
package complex.controls.property;

import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.INameSource;
import complex.controls.ToolBarPage;
import complex.controls.elements.DummyShadow;
import complex.controls.property.items.IPropertyExecutor;
import complex.shared.Delegate;
import complex.shared.IData;
import complex.shared.IDelegate;
import complex.shared.IObjectHandler;

public class PropertyPage extends ToolBarPage
{
	PropertyView view;
	private ApplyButton applyButton;

	/**
	 * Raised by ApplyButton after the pending changes are applied.
	 */
	public final IDelegate appliedEvent = new Delegate(this);

	public PropertyPage(boolean autoApply)
	{
		view = new PropertyView();
		view.setAutoApply(autoApply);
		view.setDock(DockStyle.Fill);
		add(view);

		if(!autoApply)
		{
			Container toolbar = getToolBar();
			applyButton = new ApplyButton(this);
			applyButton.setDock(DockStyle.Right);
			toolbar.add(applyButton);
		}

		DummyShadow dshadow = new DummyShadow();
		dshadow.setDock(DockStyle.Bottom);
		dshadow.setHeight(30f);
		dshadow.setDockStyle(DockStyle.Bottom);
		add(dshadow);

		view.targetChanged.add(new IObjectHandler()
		{
			@Override
			public void invoke(Object sender, Object args)
			{
				Object obj = view.getTarget();
				if(obj instanceof INameSource)
					getToolBar().setTitle(((INameSource)obj).getName());
			}
		});
	}

	@Override
	protected void onLoaded()
	{
		super.onLoaded();
		// A page restored through the IData constructor gets its title handler here; a page built
		// with the boolean constructor ends up with two handlers that set the same title.
		view.targetChanged.add(new IObjectHandler()
		{
			@Override
			public void invoke(Object sender, Object args)
			{
				Object obj = view.getTarget();
				if(obj instanceof INameSource)
					getToolBar().setTitle(((INameSource)obj).getName());
			}
		});
	}

	/**
	 * Used when restoring. view comes from load(), and no toolbar button or shadow is created.
	 */
	public PropertyPage(IData data)
	{
		super(data);
	}

	public void setExecutor(IPropertyExecutor executor)
	{
		view.setExecutor(executor);
	}

	public void setObject(Object object)
	{
		// Passing the current target again refreshes the rows instead of rebuilding them.
		view.setTarget(object);
	}

	public PropertyView getContentView(){
		return view;}

	@Override
	protected void load(IData data)
	{
		super.load(data);
		view = (PropertyView)data.get("view");
	}

	@Override
	protected void save(IData data)
	{
		super.save(data);
		data.set("view", view);
	}
}
