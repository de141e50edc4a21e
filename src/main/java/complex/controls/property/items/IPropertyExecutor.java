/*
 * Callback that PropertyInfo.assignValue calls with the property name and value right after the
 * value is written.
 */
package complex.controls.property.items;

public interface IPropertyExecutor {
	void onPropertyChanged(String target, Object newValue);
}
