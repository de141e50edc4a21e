/*
 * Adds an opacity setter and an expanded-content height to IEditor.
 */
package complex.controls.property.editors;

public interface IExpandableEditor extends IEditor {
    void setOpacity(float alpha);

    int getExpandedHeight();

}
