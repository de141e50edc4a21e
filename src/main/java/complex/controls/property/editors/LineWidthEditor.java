/*
 * Offers three line-width buttons of 1, 2 and 3 dp in a check group; checking one writes its width
 * to the PropertyInfo, and setInfo checks the button whose width equals the property's. Each
 * button previews its width as a horizontal line, with a ring that fades in while it is checked.
 */
package complex.controls.property.editors;

import complex.App;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.animation.ClickEffectMode;
import complex.controls.elements.CheckedComponent;
import complex.controls.elements.FixedGroup;
import complex.controls.property.infos.PropertyInfo;
import complex.controls.property.style.LineWidthEditorStyle;
import complex.controls.style.StyleData;
import complex.drawing.Color;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;

public class LineWidthEditor extends Container implements IEditor {
    final LineWidthEditorStyle lineStyle = (LineWidthEditorStyle) StyleData.get(LineWidthEditorStyle.class);
    // 选中状态
    private final FixedGroup group = new FixedGroup();
    PropertyInfo info;

    public LineWidthEditor() {
        setMeasuredWidth(150.0f);
        setPadding(0.0f, 10.0f, 0.0f, 10.0f);
        setVirtual(true);

        LineButton lineButton = new LineButton(this, (float) App.toPixels(1.0f));
        lineButton.setDock(DockStyle.Right);
        add(lineButton);
        group.addChecked(lineButton);

        LineButton lineButton2 = new LineButton(this, (float) App.toPixels(2.0f));
        lineButton2.setDock(DockStyle.Right);
        add(lineButton2);
        group.addChecked(lineButton2);

        LineButton lineButton3 = new LineButton(this, (float) App.toPixels(3.0f));
        lineButton3.setDock(DockStyle.Right);
        add(lineButton3);
        group.addChecked(lineButton3);
    }

    @Override
    public void setInfo(PropertyInfo info) {
        this.info = info;
        // 当前选中线宽
        float value = (float) info.getValue();
        // Exact float match against the pixel widths; with no match, nothing is checked.
        for (int i = 0; i < Controls().count(); i++) {
            LineButton button = (LineButton) Controls().get(i);
            if (button.width == value) {
                button.setChecked(true);
                return;
            }
        }
    }

    @Override
    public void onDraw(Graphics g) {
    }

    static class LineButton extends CheckedComponent {
        final LineWidthEditor editor;
        // 线宽
        float width;
        private final Rectangle lineBounds = new Rectangle(); // 内容区域

        public LineButton(LineWidthEditor lineWidthEditor, float f) {
            super(false);
            this.editor = lineWidthEditor;
            clickEffect.setMode(ClickEffectMode.Quad);
            setMeasuredWidth(50.0f);
            setPadding(4.0f, 4.0f, 4.0f, 4.0f);
            setFixedChecked(true);
            this.width = f;
        }

        @Override
        protected void onSizeChanged() {
            getClientRect(this.lineBounds);
        }

        @Override
        protected void onCheckedChanged() {
            if (isChecked()) {
                // setInfo must run before any button is checked, since info is dereferenced here.
                this.editor.info.assignValue(this.width);
            }
            super.onCheckedChanged();
        }

        @Override
        public void onDraw(Graphics g) {
            // A quarter of the width is left on each side, so e.g. a 40-pixel client rect draws a
            // 20-pixel line through its vertical center.
            float margin = lineBounds.width / 4.0f;

            g.drawLine(lineBounds.posX + margin, lineBounds.posY + (lineBounds.height / 2), lineBounds.getRight() - margin, lineBounds.posY + (lineBounds.height / 2), this.editor.lineStyle.lineColor, this.width);
            int animatorValue = this.animator.getAlpha();
            // Ring alpha follows the check animator, and the ring is drawn only above zero.
            if (animatorValue > 0) {
                g.drawRoundRectStroke(lineBounds, lineBounds.height / 2.0f, Color.withAlpha(this.editor.lineStyle.fillColor, animatorValue), (float) App.toPixels(1.0f));
            }
        }
    }
}
