package complex.controls.property.editors;

import complex.App;
import complex.controls.animation.ClickEffectMode;
import complex.controls.elements.CheckedComponent;
import complex.drawing.Color;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;

/**
 * Button that draws a sample line at its own width.
 */
class LineWidthEditor$LineButton extends CheckedComponent {
    final LineWidthEditor editor;
    // 线宽
    float width;
    private final Rectangle lineBounds = new Rectangle(); // 内容区域

    public LineWidthEditor$LineButton(LineWidthEditor lineWidthEditor, float f) {
        super(false);
        this.editor = lineWidthEditor;
        clickEffect.setMode(ClickEffectMode.Quad);
        setMeasuredWidth(50.0f);
        setPadding(4.0f, 4.0f, 4.0f, 4.0f);
        // Unlike the dash buttons, these are set fixed-checked.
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
            // editor.info must be set by setInfo before a button is checked.
            this.editor.info.assignValue(this.width);
        }
        super.onCheckedChanged();
    }

    @Override
    public void onDraw(Graphics g) {
        // A quarter of the width is left as margin on each side, so the line spans the middle
        // half; for example 40 wide gives a 20-long line.
        float margin = lineBounds.width / 4.0f;
        Rectangle rectangle = this.lineBounds;
        
        // The stroke thickness is the width value itself, so the sample shows the real width.
        g.drawLine(rectangle.posX + margin, rectangle.posY + (rectangle.height / 2), rectangle.getRight() - margin, rectangle.posY + (rectangle.height / 2), this.editor.lineStyle.lineColor, this.width);
        int animatorValue = this.animator.getAlpha();
        if (animatorValue > 0) {
            g.drawRoundRectStroke(rectangle, rectangle.height / 2.0f, Color.withAlpha(this.editor.lineStyle.fillColor, animatorValue), (float) App.toPixels(1.0f));
        }
    }
}
