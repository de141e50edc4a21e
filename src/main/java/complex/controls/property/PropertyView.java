/*
 * A vertical scroll view around one root IncludePropertyView that also tracks pending infos, the
 * edits not yet applied. addInfo and removeInfo keep that list free of duplicates and raise
 * infosChanged on each change, which ApplyButton uses to set its enabled state. applyChanges
 * refreshes every pending info and empties the list. setTarget rebuilds the root for a new object,
 * and the layout methods offset the root by scrollPosition.y.
 */
package complex.controls.property;

import complex.annotations.CategoryName;
import complex.collections.Collection;
import complex.controls.property.infos.PropertyInfo;
import complex.controls.property.items.IPropertyExecutor;
import complex.controls.property.style.PropertyViewStyle;
import complex.controls.style.StyleData;
import complex.controls.views.ScrollView;
import complex.shared.Delegate;
import complex.shared.IDelegate;
import complex.shared.IUpdateElement;

public class PropertyView extends ScrollView
{
	private IPropertyExecutor executor;
	private Object target;
	public final IDelegate targetChanged = new Delegate(this);

	private final Collection infos = new Collection();
	private int labelWidth = 300;
	private int rowHeight = 50;
	private boolean autoApply = true;
	private IncludePropertyView root;
	public IDelegate infosChanged = new Delegate(this);

	public void addInfo(PropertyInfo info)
	{
		if(!infos.contains(info))
		{
			infos.add(info);
			((Delegate)infosChanged).invoke(null);
		}
	}

	public void removeInfo(PropertyInfo info)
	{
		int idx = infos.indexOf(info);
		if(idx != -1)
		{
			infos.removeAt(idx);
			((Delegate)infosChanged).invoke(null);
		}
	}

	public boolean hasInfos(){
		return infos.count() > 0;}

	public void applyChanges()
	{
		if(infos.count() > 0)
		{
			// While an IUpdateElement target's counter is raised, every pending info refreshes and
			// the list is cleared; the counter is lowered only after infosChanged fires.
			IUpdateElement counter = null;
			if(target instanceof IUpdateElement)
			{
				counter = (IUpdateElement)target;
				counter.increment();
			}

			for(int j = 0; j < infos.count(); j++)
			{
				PropertyInfo info = (PropertyInfo)infos.get(j);
				info.refresh();
			}
			infos.clear(false);
			((Delegate)infosChanged).invoke(null);


			if(counter != null)
				counter.decrement();
		}
	}

	public void setTarget(Object target)
	{
		if(this.target == target)
		{
			// For the same target only the values are refreshed; pending infos stay and no event
			// fires.
			root.refreshValues();
		}
		else
		{
			this.target = target;
			if(this.target != null)
			{
				CategoryName name = this.target.getClass().getAnnotation(CategoryName.class);
				// The title has to be set before setObject, which reads it to decide on the
				// header.
				if(name != null)
					root.setTitle(name.value());
				else
					root.setTitle(null);
				root.setObject(this.target);
				root.execute(executor);
			}

			infos.clear(false);
			// Pending infos are dropped and the scroll returns to the top.
			scrollPosition.y = 0;
			updateLayout();

			((Delegate)targetChanged).invoke(null);
		}
	}

	public PropertyView()
	{
		setStyle(StyleData.get(PropertyViewStyle.class));
		setVertical(true);
		root = new IncludePropertyView(this, null, 0);
		add(root);
	}

	public void setExecutor(IPropertyExecutor executor)
	{
		this.executor = executor;
	}

	@Override
	protected void performLayout()
	{
		root.measure(getWidth(), getHeight());

		// Clamps when scrolled past the end or pinned at the old end. E.g. content 1000 and view
		// 600: -500 becomes -400; content 300 gives min(0, 300) = 0.
		if(-scrollPosition.y > root.getMeasuredHeight() - getHeight()
				|| -scrollPosition.y == root.getHeight() - getHeight())
			scrollPosition.y = Math.min(0, -(root.getMeasuredHeight() - getHeight()));

		root.setBounds(0, Math.round(scrollPosition.y), getWidth(), root.getMeasuredHeight());
	}

	@Override
	protected float getScrollRange()
	{
		// Negative when the content is shorter than the view.
		return root.getHeight() - getHeight();
	}

	public int getRowHeight()
	{
		return rowHeight;
	}

	public int getLabelWidth()
	{
		return labelWidth;
	}

	public Object getTarget()
	{
		return target;
	}

	public void setLabelWidth(int width)
	{
		labelWidth = width;
	}

	public boolean isAutoApply()
	{
		return autoApply;
	}

	@Override
	protected void onScrollChanged()
	{
		// Moves the root without measuring it again.
		root.setBounds(0, Math.round(scrollPosition.y), getWidth(), root.getHeight());
	}

	public void setAutoApply(boolean autoApply)
	{
		this.autoApply = autoApply;
	}
}
