/*
 * Exposes a getter, and an optional setter, of a target object as one property. Both fields start
 * null, and getElement, getType and getValue all use getter, so it has to be assigned after
 * construction and before any of them runs.
 */
package complex.controls.property.infos;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;

public class MethodInfo extends PropertyInfo {

	public Method getter;
	public Method setter;

	public MethodInfo(CategoryInfo category, Object target, String name) {
		super(category, target, name);
		
	}
	
	@Override
	public AnnotatedElement getElement() {
		return getter;
	}
	
	@Override
	public Class getType() {
		return getter.getReturnType();
	}
	
	@Override
	public Object getValue() {
		try {
			return getter.invoke(target);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void setValue(Object value) {
		try {
			// With no setter this throws a NullPointerException, which the catch prints, and the
			// value does not change.
			setter.invoke(target, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isReadOnly() {
		// TextEditItem reads this to disable its text editor.
		return setter == null;
	}
}
