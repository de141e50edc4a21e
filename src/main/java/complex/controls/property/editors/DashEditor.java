/*
 * Offers three dash-size buttons in a check group; checking one writes its float value to the
 * PropertyInfo, and setInfo checks the button whose value equals the property's. Each button draws
 * a centered dashed line three times its value long, with a ring that fades in with its check
 * animation.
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

public class DashEditor extends Container implements IEditor {
    final LineWidthEditorStyle dashStyle = (LineWidthEditorStyle) StyleData.get(LineWidthEditorStyle.class);
    // 选中状态
    private final FixedGroup group = new FixedGroup();
    PropertyInfo info;

    public DashEditor() {
        setMeasuredWidth(150.0f);
        setPadding(0.0f, 10.0f, 0.0f, 10.0f);
        setVirtual(true);

        // Values are 6, 9 and 13 dp converted to pixels, so a stored property matches a button
        // only when it equals that exact pixel value.
        DashButton dashButton = new DashButton(this , (float) App.toPixels(6.0f));
        dashButton.setDock(DockStyle.Right);
        add(dashButton);
        group.addChecked(dashButton);

        DashButton dashButton2 = new DashButton(this, (float) App.toPixels(9.0f));
        dashButton2.setDock(DockStyle.Right);
        add(dashButton2);
        group.addChecked(dashButton2);

        DashButton dashButton3 = new DashButton(this, (float) App.toPixels(13.0f));
        dashButton3.setDock(DockStyle.Right);
        add(dashButton3);
        group.addChecked(dashButton3);
    }

    @Override
    public void setInfo(PropertyInfo info) {
        this.info = info;
        float value = (float) info.getValue();
        // Checks the first button whose value equals the property exactly; with no match, no
        // button state changes.
        for (int i = 0; i < Controls().count(); i++) {
            DashButton dashButton = (DashButton) Controls().get(i);
            if (dashButton.value == value) {
                dashButton.setChecked(true);
                return;
            }
        }
    }

    static class DashButton extends CheckedComponent {
        float value;
        final DashEditor editor;
        private final Rectangle dashBounds = new Rectangle(); // 边界

        public DashButton(DashEditor dashEditor, float f) {
            super(false);
            this.editor = dashEditor;
            clickEffect.setMode(ClickEffectMode.Quad);
            setPadding(2.0f, 4.0f, 2.0f, 4.0f);
            setMeasuredWidth(50.0f);
            this.value = f;
        }

        @Override
        protected void onSizeChanged() {
            getClientRect(this.dashBounds);
        }

        @Override
        protected void onCheckedChanged() {
            if (isChecked()) {
                // setInfo must run before any button is checked, since info is dereferenced here.
                this.editor.info.assignValue(this.value);
            }
            super.onCheckedChanged();
        }

        @Override
        public void onDraw(Graphics g) {
            // E.g. value 12 gives a 36-pixel line, centered by splitting the leftover width
            // equally between both sides.
            float dashLength = value * 3;

            // 计算居中虚线的起点和终点坐标
            float startX = dashBounds.posX + (dashBounds.width - dashLength) / 2;
            float startY = dashBounds.posY + dashBounds.height / 2;
            float endX = dashBounds.getRight() - (dashBounds.width - dashLength) / 2;
            float endY = dashBounds.posY + dashBounds.height / 2;

            // The button's value is also passed as drawDashedLine's last argument, with a 2 dp
            // stroke.
            g.drawDashedLine(startX, startY, endX, endY,
                    this.editor.dashStyle.lineColor, App.toPixels(2.0f), value);

            int animatorValue = this.animator.getAlpha();
            if (animatorValue > 0) {
                g.drawRoundRectStroke(dashBounds, dashBounds.height / 2.0f, Color.withAlpha(this.editor.dashStyle.fillColor, animatorValue), (float) App.toPixels(1.0f));
            }
        }

        @Override
        public boolean canTouch(float f, float f2) {
            // Touching an already checked button assigns 0 to the property before the base class
            // decides whether the touch is accepted.
            if (isChecked()) {
                this.editor.info.assignValue(0.0f);
            }
            return super.canTouch(f, f2);
        }
    }
}
