/*
 * Contract for a control that edits one property through a PropertyInfo.
 */
package complex.controls.property.editors;

import complex.controls.IControl;
import complex.controls.property.infos.PropertyInfo;

public interface IEditor extends IControl {
    void setInfo(PropertyInfo propertyInfo);
}
