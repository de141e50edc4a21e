package complex.controls.property.editors;

import complex.App;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.elements.FixedGroup;
import complex.controls.property.infos.PropertyInfo;
import complex.controls.property.style.LineWidthEditorStyle;
import complex.controls.style.StyleData;

/**
 * Picks a dash size from three buttons docked to the right.
 */
public class DashEditor extends Container implements IEditor {
    final LineWidthEditorStyle dashStyle = (LineWidthEditorStyle) StyleData.get(LineWidthEditorStyle.class);
    // 选中状态
    private final FixedGroup group = new FixedGroup();
    PropertyInfo info;

    public DashEditor() {
        setMeasuredWidth(150.0f);
        setPadding(0.0f, 10.0f, 0.0f, 10.0f);
        setVirtual(true);

        // Button values are pixel sizes from App.toPixels, so the property stores pixels.
        DashEditor$DashButton dashButton = new DashEditor$DashButton(this , (float) App.toPixels(6.0f));
        dashButton.setDock(DockStyle.Right);
        add(dashButton);
        group.addChecked(dashButton);

        DashEditor$DashButton dashButton2 = new DashEditor$DashButton(this, (float) App.toPixels(9.0f));
        dashButton2.setDock(DockStyle.Right);
        add(dashButton2);
        group.addChecked(dashButton2);

        DashEditor$DashButton dashButton3 = new DashEditor$DashButton(this, (float) App.toPixels(13.0f));
        dashButton3.setDock(DockStyle.Right);
        add(dashButton3);
        group.addChecked(dashButton3);
    }

    @Override
    public void setInfo(PropertyInfo info) {
        this.info = info;
        // The value must be a boxed Float for this cast. Only an exact match checks a button; with
        // no match the checked state is left as it was.
        float value = (float) info.getValue();
        for (int i = 0; i < Controls().count(); i++) {
            DashEditor$DashButton dashButton = (DashEditor$DashButton) Controls().get(i);
            if (dashButton.value == value) {
                dashButton.setChecked(true);
                return;
            }
        }
    }

}
