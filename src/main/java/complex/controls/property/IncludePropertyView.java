/*
 * Builds a vertical list of editor rows for an object's properties found by reflection. setObject
 * clears earlier state, lets collectInfos gather field and getter/setter infos, then adds one row
 * per info, grouped under category headers. For each member, collectInfos asks resolveCategory,
 * which creates categories on first use, flattens Insert members into this view and builds nested
 * views for Include members. Those side effects land in the state setObject has just cleared.
 * refreshValues later pushes current values into the existing rows, and execute hands an executor
 * to this view's infos.
 */
package complex.controls.property;

import complex.annotations.Category;
import complex.annotations.FieldProperty;
import complex.annotations.Include;
import complex.annotations.Insert;
import complex.annotations.NotVisible;
import complex.collections.Array;
import complex.collections.UniqueCollection;
import complex.controls.DockStyle;
import complex.controls.IControl;
import complex.controls.VerticalLayoutContainer;
import complex.controls.property.infos.CategoryInfo;
import complex.controls.property.infos.FieldInfo;
import complex.controls.property.infos.MethodInfo;
import complex.controls.property.infos.PropertyInfo;
import complex.controls.property.items.CategoryItem;
import complex.controls.property.items.IPropertyExecutor;
import complex.controls.property.items.PropertyItem;
import complex.controls.property.style.IncludeViewStyle;
import complex.controls.style.StyleData;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;

public class IncludePropertyView extends VerticalLayoutContainer
{
	private ElementHeader header;
	private final UniqueCollection categories = new UniqueCollection();
	private final Array infos = new Array();
	private final Array includedViews = new Array();
	/**
	 * Sentinel returned by resolveCategory for members to skip; it is compared by identity and is
	 * not added to categories.
	 */
	private final CategoryInfo hiddenCategory = new CategoryInfo("notVisible");
	private String title;
	/**
	 * Nesting level, only passed on, one higher, to the views built for Include members.
	 */
	private int depth;
	private IncludeViewStyle viewStyle = (IncludeViewStyle)StyleData.get(IncludeViewStyle.class);

	public final PropertyView propertyView;

	private void collectInfos(Object object)
	{
		CategoryInfo cur;
		if(object == null)
			return;

		Annotation[] annotations = object.getClass().getAnnotations();
		for(Annotation annotation : annotations)
		{
			// Public fields are considered only when the class carries FieldProperty, and the
			// break keeps them from being collected more than once.
			if(!(annotation instanceof FieldProperty))
				 continue;

			for(java.lang.reflect.Field f : object.getClass().getFields())
			{
				if(f.isSynthetic())
					 continue;
				cur = resolveCategory(f, object, f.getName());
				if(cur != hiddenCategory){
				FieldInfo info = new FieldInfo(cur, object, f);
				infos.add(info);}
			}
			break;
		}

		java.lang.reflect.Method[] methods = object.getClass().getMethods();
		// Sorted by name as Android's getMethods returns them, so each getter precedes its setter.
		java.util.Arrays.sort(methods, (a, b) -> a.getName().compareTo(b.getName()));
		for(java.lang.reflect.Method m : methods)
		{
			if(m.isSynthetic())
				 continue;
			String methodName = m.getName();
			// Every get* name sorts before every set* name, so a getter's info already exists when
			// its setter is reached; the property takes the getter name without its prefix.
			if(methodName.startsWith("get"))
			{
				methodName = methodName.substring(3);
				cur = resolveCategory(m, object, methodName);
				if(cur != hiddenCategory)
				{
					MethodInfo info = new MethodInfo(cur, object, methodName);
					infos.add(info);
					info.getter = m;
				}
			}
			else
				if(methodName.startsWith("set"))
				{
					// The setter's lookup key is the simple class name plus the suffix, e.g.
					// setColor on class Box looks up Box.Color.
					methodName = object.getClass().getSimpleName() + "." + methodName.substring(3);
					PropertyInfo info = PropertyInfo.getPropertyInfo(infos, methodName);
					if(info instanceof MethodInfo)
						((MethodInfo)info).setter = m;
				}
		}
	}

	public void setObject(Object target)
	{
		infos.clear(false);
		categories.clear();
		includedViews.clear(true);
		clearControls();

		// The header is created once and reused on later calls; with a null title it is not added.
		if(this.title != null && header == null)
		{
			header = new ElementHeader();
			header.setHeight(50f);
			header.setStyle(viewStyle.header);
		}

		if(title != null && header != null)
		{
			add(header);
			header.setTextValue(title);
		}

		if(target != null)
		{
			collectInfos(target);

			// A snapshot is iterated so getter-only infos can be removed during the loop; those
			// get no row.
			Object[] objects = infos.getSnapshot();
			for(Object o : objects)
			{
				PropertyInfo info = (PropertyInfo) o;
				if(info instanceof MethodInfo)
				{
					MethodInfo m = (MethodInfo)info;
					if(m.setter == null)
					{
						infos.remove(info);
						continue;
					}
				}
				info.getValue();
				info.setView(propertyView);
			}

			// The order of add calls is the on-screen order: uncategorized rows, then categories
			// in first-seen order, then nested views.
			objects = infos.getSnapshot();
			for(Object o : objects)
			{
				PropertyInfo info = (PropertyInfo) o;
				if(info.category == null)
				{
					add(info.getEditorItem());
				}
			}

			for(int i = 0; i < categories.count(); i++)
			{
				CategoryInfo cat = (CategoryInfo)categories.get(i);
				add(new CategoryItem(cat));
				for(int j = 0; j < cat.properties.count(); j++)
				{
					PropertyInfo info = (PropertyInfo) cat.properties.get(j);
					add(info.getEditorItem());
				}
			}

			for(int i = 0; i < includedViews.count(); i++)
			{
				IncludePropertyView view = (IncludePropertyView) includedViews.get(i);
				add(view);
			}
		}

		updateLayout();
	}

	public IncludePropertyView(PropertyView view, String headerName, int depth)
	{
		this.propertyView = view;
		this.title = headerName;
		this.depth = depth;

		setPadding(10f, 4f, 10f, 4f);
	}

	private CategoryInfo resolveCategory(AnnotatedElement el, Object target, String categoryDefault)
	{
		CategoryInfo category = null;
		boolean hidden = false;
		String categoryStr;

		Annotation[] annotations = el.getAnnotations();
		// Members with no annotations at all are hidden.
		if(annotations.length == 0)
			return hiddenCategory;

		for(Annotation ann : annotations)
		{
			if(ann instanceof NotVisible)
			{
				// NotVisible(false) is ignored; NotVisible(true) stops the scan, so later
				// annotations on the member are not processed.
				if(((NotVisible)ann).value())
				{
					hidden = true;
					break;
				}
			}
			else
				if(ann instanceof Category)
				{
					categoryStr = ((Category)ann).value();
					// Categories are looked up by name, so members sharing a Category value share
					// one header.
					category = (CategoryInfo)categories.get(categoryStr);

					if(category == null)
					{
						category = new CategoryInfo(categoryStr);
						categories.add(category);
					}
				}
				else
					if(ann instanceof Insert)
					{
						// The member's value contributes its own properties to this view's list,
						// and the member itself gets no row.
						Object value = PropertyInfo.readValue(el, target);
						collectInfos(value);
						hidden = true;
						break;
					}
					else
						if(ann instanceof Include)
						{
							String name = ((Include)ann).name();
							// An empty name keeps the member name, the field name or the getter
							// suffix, as the nested view's title.
							if(!name.equals(""))
								categoryDefault = name;

							IncludePropertyView view = new IncludePropertyView(propertyView, categoryDefault, depth + 1);
							view.setDock(DockStyle.Top);

							{
								Object value = PropertyInfo.readValue(el, target);
								// The nested view is filled right away and is laid out after this
								// view's categories.
								view.setObject(value);
							}

							includedViews.add(view);
						}
		}

		if(hidden)
			category = hiddenCategory;
		return category;
	}

	public void execute(IPropertyExecutor executor)
	{
		Object[] objects = infos.getSnapshot();
		// Nested views are not visited; only this view's own infos receive the executor.
		for(Object o : objects)
			((PropertyInfo) o).setExecutor(executor);
	}

	public void setTitle(String title)
	{
		// Takes effect at the next setObject, which decides whether the header is shown.
		this.title = title;
	}

	public void refreshValues()
	{
		// Category headers and the title header are skipped; nested views are refreshed
		// recursively.
		for(int i = 0; i < Controls().count(); i++)
		{
			IControl ctrl = (IControl) Controls().get(i);
			if(ctrl instanceof PropertyItem)
				((PropertyItem)ctrl).syncFromInfo();
			else
				if(ctrl instanceof IncludePropertyView)
					((IncludePropertyView)ctrl).refreshValues();
		}
	}
}
