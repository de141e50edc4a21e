package complex.controls.property.infos;

import complex.collections.Array;
import complex.collections.IUnique;
import complex.controls.property.PropertyView;
import complex.controls.property.editors.IEditor;
import complex.controls.property.items.BoolItem;
import complex.controls.property.items.EditorItem;
import complex.controls.property.items.EmptyPropertyItem;
import complex.controls.property.items.EnumItem;
import complex.controls.property.items.IPropertyExecutor;
import complex.controls.property.items.NumberEditItem;
import complex.controls.property.items.PropertyItem;
import complex.controls.property.items.TextEditItem;
import complex.shared.Serializable;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Cada objeto dessa classe representa uma propriedade, campo, ou método, dentro da classe que está sendo mostrada pela PropertyView.
 * É a partir desse objeto que a PropertyView extrai as informações de cada propriedade, tais como nome da propriedade, seu valor,
 * seus atributos e os atributos dos seu campo ou método.
 */
public abstract class PropertyInfo implements IUnique {
	
	private String name;
	public final CategoryInfo category;
	private PropertyView view;
	private IPropertyExecutor executor;
	private boolean isDirect = false;
	public final Object target;
	private Object cachedValue;
	private Object pendingValue;

	private PropertyItem editorItem = null;
	
	public abstract AnnotatedElement getElement();

	public abstract Class getType();
	protected abstract void setValue(Object value);
	
	public PropertyInfo(CategoryInfo category, Object target, String name) {
		this.category = category;
		this.target = target;
		this.name = name;
		
		if(category != null)
			category.properties.add(this);
	}
	
	/**
	 * Searches by getUniqueId, which is the target's simple class name plus "." plus the property
	 * name, not by getName. Returns null when nothing matches.
	 */
	public static PropertyInfo getPropertyInfo(Array propertyInfos, String name) {
		for(int i = 0; i < propertyInfos.count(); i++) {
			if(((PropertyInfo)propertyInfos.get(i)).getUniqueId().equals(name))
				return (PropertyInfo)propertyInfos.get(i);
		}
		return null;
	}
	
	public String getName() { return name; }
	
	public abstract Object getValue();
	
	/**
	 * If the view applies automatically or the info is direct, the value is written at once and the executor
	 * is notified. Otherwise it is held as pending until refresh. The view is told whether this
	 * info now differs from the first value read.
	 */
	public void assignValue(Object value) {
		if(view.isAutoApply() || isDirect) {
			
			setValue(value);
			if(executor != null)
				executor.onPropertyChanged(name, value);
		}
		else {		
			// The first value read is kept as the baseline for later comparisons.
			if(cachedValue == null) 
				cachedValue = getValue();
			
			if(view != null) {
				if(!java.util.Objects.equals(value, cachedValue))
					view.addInfo(this);
				else
					view.removeInfo(this);
			}
			
			pendingValue = value;
		}
	}
	
	public boolean isDirect() {
		return isDirect;
	}
	
	public void setView(PropertyView view) {
		this.view = view;
	}
	
	public PropertyView getView() {
		return view;
	}
	
	public void setExecutor(IPropertyExecutor executor) {
		this.executor = executor;
	}
	
	/**
	 * Built once and cached. The first matching editor annotation wins. Without one the item
	 * follows the type: int or float gives NumberEditItem, and any unlisted type falls back to
	 * EmptyPropertyItem.
	 */
	public PropertyItem getEditorItem() {
		if(editorItem == null) {
			IEditor editor = null;
			for(Annotation annotation : getElement().getAnnotations()) {
				if(annotation instanceof complex.annotations.ColorEditor) {
					editor = new complex.controls.property.editors.ColorEditor();
					break;
				}
				
				if(annotation instanceof complex.annotations.Editor) {
					complex.annotations.Editor e = (complex.annotations.Editor)annotation;
					editor = (IEditor)Serializable.create(e.value());
					break;
				}
				
				if(annotation instanceof complex.annotations.TrackEditor) {
					complex.annotations.TrackEditor e = (complex.annotations.TrackEditor)annotation;
					editor = new complex.controls.property.editors.TrackEditor(e);
					break;
				}
			}
			
			if(editor != null)
				editorItem = new EditorItem(this, editor);
			else {
				Class type = getType();
				if(type == int.class || type == float.class)
					editorItem = new NumberEditItem(this);
				else if(type.isEnum())
					editorItem = new EnumItem(this);
				else if(type == boolean.class)
					editorItem = new BoolItem(this);
				else if(type == String.class)
					editorItem = new TextEditItem(this);
				else
					editorItem = new EmptyPropertyItem(this);
			}
		}
		
		return editorItem;
	}
	
	/**
	 * Any element that is not a Method is treated as a Field.
	 */
	public static Object readValue(AnnotatedElement annotatedElement, Object target) {
		
		if(annotatedElement instanceof Method) {
			try {
				Method method = (Method)annotatedElement;
				return method.invoke(target);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			Field field = (Field)annotatedElement;
			try {
				return field.get(target);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	@Override
	public String getUniqueId() {

		return target.getClass().getSimpleName() + "." + name;
	}
	
	/**
	 * Writes the pending value and re-reads it as the new baseline. Returns true only when
	 * something was written. The check compares references, not equals.
	 */
	public boolean refresh() {
		if(pendingValue != null && pendingValue != cachedValue) {
			this.setValue(pendingValue);
			cachedValue = getValue();
			return true;
		}
		return false;
	}
	
	/**
	 * Retorna se a propriedade é somente leitura.
	 **/
	public boolean isReadOnly() {
		return false;
	}
	
	@Override
	public String toString() { 
		return name + " " + getValue();
	}
}
