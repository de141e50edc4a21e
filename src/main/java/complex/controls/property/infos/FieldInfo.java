/*
 * Exposes one reflected field of a target object as a property and reads and writes it through
 * Field.get and Field.set. A failed read is printed and returns null, and a failed write is
 * printed and leaves the field as it was.
 */
package complex.controls.property.infos;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;

public class FieldInfo extends PropertyInfo {

	public final Field field;
	
	public FieldInfo(CategoryInfo category, Object target, Field field) {
		// The field's name becomes the property name, and so it is also the part of getUniqueId
		// that follows the class name.
		super(category, target, field.getName());
		
		this.field = field;
	}
	
	@Override
	public AnnotatedElement getElement() {
		return field;
	}
	
	@Override
	public Class getType() {
		return field.getType();
	}
	
	@Override
	public Object getValue() {
		try {
			return field.get(target);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void setValue(Object value) {
		try {
			field.set(target, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
