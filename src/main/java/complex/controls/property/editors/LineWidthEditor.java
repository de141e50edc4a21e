package complex.controls.property.editors;

import complex.App;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.elements.FixedGroup;
import complex.controls.property.infos.PropertyInfo;
import complex.controls.property.style.LineWidthEditorStyle;
import complex.controls.style.StyleData;
import complex.drawing.Graphics;

/**
 * Picks a line width from three buttons of 1, 2 and 3 dp, stored as pixels and docked to the
 * right.
 */
public class LineWidthEditor extends Container implements IEditor {
    final LineWidthEditorStyle lineStyle = (LineWidthEditorStyle) StyleData.get(LineWidthEditorStyle.class);
    // 选中状态
    private final FixedGroup group = new FixedGroup();
    PropertyInfo info;

    public LineWidthEditor() {
        setMeasuredWidth(150.0f);
        setPadding(0.0f, 10.0f, 0.0f, 10.0f);
        setVirtual(true);

        // Widths go through App.toPixels, so the property value is in pixels, not dp.
        LineWidthEditor$LineButton lineButton = new LineWidthEditor$LineButton(this, (float) App.toPixels(1.0f));
        lineButton.setDock(DockStyle.Right);
        add(lineButton);
        group.addChecked(lineButton);

        LineWidthEditor$LineButton lineButton2 = new LineWidthEditor$LineButton(this, (float) App.toPixels(2.0f));
        lineButton2.setDock(DockStyle.Right);
        add(lineButton2);
        group.addChecked(lineButton2);

        LineWidthEditor$LineButton lineButton3 = new LineWidthEditor$LineButton(this, (float) App.toPixels(3.0f));
        lineButton3.setDock(DockStyle.Right);
        add(lineButton3);
        group.addChecked(lineButton3);
    }

    @Override
    public void setInfo(PropertyInfo info) {
        this.info = info;
        // 当前选中线宽
        float value = (float) info.getValue();
        // The value must be a boxed Float for the cast above. Only an exact float match checks a
        // button; otherwise the previous check stays.
        for (int i = 0; i < Controls().count(); i++) {
            LineWidthEditor$LineButton ineButton = (LineWidthEditor$LineButton) Controls().get(i);
            if (ineButton.width == value) {
                ineButton.setChecked(true);
                return;
            }
        }
    }

    /**
     * Draws nothing itself; only the buttons paint.
     */
    @Override
    public void onDraw(Graphics g) {
    }
}
