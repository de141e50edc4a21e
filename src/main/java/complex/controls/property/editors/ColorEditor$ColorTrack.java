package complex.controls.property.editors;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import complex.App;
import complex.animations.Animator;
import complex.animations.IAnimation;
import complex.controls.elements.TrackComponent;
import complex.drawing.Color;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.Delegate;
import complex.shared.Helper;

/**
 * Slider from 0 to 1 over a two-color gradient derived from the selected color. The value is the
 * position along that gradient.
 */
class ColorEditor$ColorTrack extends TrackComponent {
    final ColorEditor editor;
    private final IAnimation animationListener = new IAnimation() { // complex.animations.IAnimation
        @Override
        public void onFrame(Animator animator, float f) {
            // f runs from 0 to 1 and blends the color, both gradient ends and the position from
            // the from-fields to the to-fields that a ColorButton sets.
            ColorEditor$ColorTrack.this.selectedColor = Color.blend(ColorEditor$ColorTrack.this.fromColor, ColorEditor$ColorTrack.this.toColor, f);
            ColorEditor$ColorTrack colorTrack = ColorEditor$ColorTrack.this;
            colorTrack.gradientStart = Color.blend(colorTrack.fromStart, colorTrack.toStart, f);
            ColorEditor$ColorTrack colorTrack2 = ColorEditor$ColorTrack.this;
            colorTrack2.gradientEnd = Color.blend(colorTrack2.fromEnd, colorTrack2.toEnd, f);
            // The gradient colors change on every frame, so the shader is rebuilt each time. It
            // runs horizontally along the gradient bar.
            ColorEditor$ColorTrack.this.paint.setShader(new LinearGradient(ColorEditor$ColorTrack.this.gradientRect.left, ColorEditor$ColorTrack.this.gradientRect.top, ColorEditor$ColorTrack.this.gradientRect.right, ColorEditor$ColorTrack.this.gradientRect.top, ColorEditor$ColorTrack.this.gradientStart, ColorEditor$ColorTrack.this.gradientEnd, Shader.TileMode.CLAMP));
            ColorEditor$ColorTrack colorTrack3 = ColorEditor$ColorTrack.this;
            // onValueChanged returns while the animator runs, so this position does not recompute
            // selectedColor from a gradient halfway through its change.
            colorTrack3.setValue(Helper.lerp(colorTrack3.fromPosition, colorTrack3.toPosition, f));
            if (ColorEditor$ColorTrack.this.editor.info != null) {
                // Each frame writes the blended color to the property.
                ColorEditor$ColorTrack.this.editor.info.assignValue(ColorEditor$ColorTrack.this.selectedColor);
            }
        }
    };
    final Animator colorAnimator = new Animator(this.animationListener);
    // 选中的颜色
    int selectedColor;
    // 渐变的起点颜色
    int gradientStart;
    // 渐变的终点颜色
    int gradientEnd;
    int fromStart;
    int toStart;
    int fromEnd;
    int toEnd;
    int fromColor;
    int toColor;
    // 动画开始的位置
    float fromPosition;
    // 动画结束的位置
    float toPosition;
    private final Rectangle rect;
    final RectF gradientRect;
    final Paint paint;
    private final Path circlePath;
    // 内边距的尺寸
    private float inset;

    public ColorEditor$ColorTrack(ColorEditor colorEditor) {
        super();
        this.rect = new Rectangle();
        this.gradientRect = new RectF();
        this.paint = new Paint();
        this.circlePath = new Path();
        // 4dp gap between the track outline and the gradient bar.
        this.inset = (float) App.toPixels(4.0f);
        this.editor = colorEditor;
        setJumpAnimate(true);
        setPadding(0.0f, 10.0f, 0.0f, 10.0f);
        setHeight(50.0f);
        // Range 0 to 1 with a step of 0.01 gives 101 positions.
        setMaximum(1.0f);
        // 步进单位
        setStep(0.01f);
    }

    @Override
    protected void onValueChanged() {
        // The value is ignored during an animation and during updateThumbRect's own setValue,
        // which prevents a feedback loop.
        if (this.colorAnimator.isRunning() || isActive()) {
            return;
        }
        // The thumb position picks a color on the gradient; for example 0.5 blends halfway between
        // the two ends.
        this.selectedColor = Color.blend(this.gradientStart, this.gradientEnd, getValue());

        ColorEditor$ColorPalette colorPalette = editor.palette;
        // The palette check state is synced by the same first-change rule as updateSelectedColor.
        if (colorPalette.selectedColor != selectedColor) {
            colorPalette.selectedColor = selectedColor;
            for (int i = 0; i < colorPalette.Controls().count(); i++) {
                ColorEditor$ColorPalette$ColorButton colorButton = (ColorEditor$ColorPalette$ColorButton) colorPalette.Controls().get(i);
                if (colorButton.isChecked()) {
                    // 相同颜色跳过
                    if (colorButton.color == colorPalette.selectedColor) continue;
                    colorButton.setChecked(false);
                } else {
                    if (colorButton.color != colorPalette.selectedColor) continue;
                    // updating keeps this programmatic check from starting a new animation.
                    colorPalette.updating = true;
                    colorButton.setChecked(true);
                    colorPalette.updating = false;
                }
                break;
            }
        }

        if (this.editor.info != null) {
            this.editor.info.assignValue(this.selectedColor);
        }
        ((Delegate) this.changeDelegate).invoke(null);
        invalidateView();
    }

    final void updateThumbRect() {
        // Without track bounds the gradient bar is not set yet. onSizeChanged calls this again
        // once there is a size.
        if (this.trackBounds.isDegenerate()) return;
        this.gradientStart = Color.gradientStart(this.selectedColor);
        this.gradientEnd = Color.gradientEnd(this.selectedColor);
        this.paint.setShader(new LinearGradient(this.gradientRect.left, this.gradientRect.top, this.gradientRect.right, this.gradientRect.top, this.gradientStart, this.gradientEnd, Shader.TileMode.CLAMP));
        // Between increment and decrement, isActive is true, so onValueChanged ignores this
        // setValue.
        increment();
        setValue(Color.gradientPosition(this.gradientStart, this.gradientEnd, this.selectedColor));
        decrement();
    }

    @Override
    protected void onSizeChanged() {
        super.onSizeChanged();
        this.rect.copyFrom(this.trackBounds);
        Rectangle rectangle = this.rect;
        float f = (float) this.inset;
        // The outline rect is shrunk vertically by the inset, truncated to whole pixels.
        rectangle.inflate(0, -((int) (f / 1.0f)));
        // The gradient bar is inset by the same amount again on every side.
        this.gradientRect.set(rect.posX + this.inset, rect.posY + this.inset, rect.getRight() - this.inset, rect.getBottom() - this.inset);
        // The shader depends on gradientRect, so it is rebuilt after every resize.
        updateThumbRect();
    }

    @Override
    protected void onLayoutChanged() {
        float height = this.thumbRect.height() / 2.0f;
        this.circlePath.reset();
        Path path = this.circlePath;
        RectF rectF = this.thumbRect;
        path.addCircle(rectF.left + height, rectF.top + height, height, Path.Direction.CW);
        // INVERSE_WINDING makes the path cover everything outside the thumb circle, so clipping to
        // it keeps the bar from drawing under the thumb.
        this.circlePath.setFillType(Path.FillType.INVERSE_WINDING);
        this.circlePath.close();
    }

    @Override
    public void onDraw(Graphics g) {
        int save = g.save();
        g.clipPath(this.circlePath);
        Rectangle rectangle = this.rect;
        float f = (float) rectangle.height;
        g.drawRoundRectStroke(rectangle, f / 2.0f, this.editor.colorStyle.fillColor, (float) App.toPixels(1.0f));
        // 绘制渐变
        g.getCanvas().drawRoundRect(this.gradientRect, (float) f / 2.0f, f / 2.0f, this.paint);
        // The clip is restored before the thumb is drawn, otherwise the thumb itself would be
        // clipped away.
        g.restore(save);

        float height = this.thumbRect.height() / 2.0f;
        RectF rectF = this.thumbRect;
        float f2 = rectF.left + height;
        float f3 = rectF.top + height;
        g.drawCircleStroke(f2, f3, height, this.editor.colorStyle.fillColor, (float) App.toPixels(1.0f));
        // The inner dot is 60% of the thumb radius and shows the selected color.
        g.fillCircle(f2, f3, height * 0.6f, this.selectedColor);
    }
}
