/*
 * Edits an int color property through a horizontal gradient track above a three-column palette of
 * preset color swatches. Picking a swatch animates the track: colorAnimator blends the selected
 * color, the gradient ends and the thumb position from their current values to the swatch's, and
 * writes each frame's color to the PropertyInfo. Dragging the track derives a color by blending
 * the gradient ends at the track value, then checks the palette swatch that matches it. The
 * palette's updating flag marks checks made by code so they do not start the track animation, and
 * setOpacity's alpha fades every swatch.
 */
package complex.controls.property.editors;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import complex.App;
import complex.animations.Animator;
import complex.animations.IAnimation;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.elements.CheckedComponent;
import complex.controls.elements.FixedGroup;
import complex.controls.elements.TrackComponent;
import complex.controls.property.infos.PropertyInfo;
import complex.controls.property.style.ColorEditorStyle;
import complex.controls.style.ColorSetStyle;
import complex.controls.style.StyleData;
import complex.controls.views.ChessView;
import complex.drawing.Color;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.Delegate;
import complex.shared.Helper;

public class ColorEditor extends Container implements IExpandableEditor {
    final ColorEditorStyle colorStyle = (ColorEditorStyle) StyleData.get(ColorEditorStyle.class);
    /**
     * Opacity from 0 to 1, set by setOpacity; swatches scale it to 0..255 when drawing.
     */
    float alpha;
    PropertyInfo info;
    ColorTrack track;
    ColorPalette palette;

    public ColorEditor() {
        setMeasuredWidth(150.0F);
        setVirtual(true);
        track = new ColorTrack(this);
        track.setDock(DockStyle.Top);
        add(track);
        palette = new ColorPalette(this);
        add(palette);
    }

    @Override
    public void setOpacity(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setInfo(PropertyInfo info) {
        this.info = info;
        int value = (int) info.getValue();
        // An incoming value equal to the current selection returns here, so nothing is rebuilt or
        // reassigned.
        if (track.selectedColor == value) return;
        track.selectedColor = value;
        // Syncs the swatch checks first, then rebuilds the gradient and thumb position for the new
        // color, then writes the int back to the property.
        palette.updateSelectedColor(track.selectedColor);
        track.updateThumbRect();
        if (track.editor.info == null) return;
        track.editor.info.assignValue(track.selectedColor);
    }

    @Override
    protected void performLayout() {
        super.performLayout();
        // The palette fills the padded width directly below the track, at its measured height.
        palette.layout(getPaddingLeft(), track.getBottom(), getWidth() - getPaddingHorizontal(), track.getBottom() + palette.getMeasuredHeight());
    }

    @Override
    public int getExpandedHeight() {
        // Measures the palette first so the reported expanded height reflects its current
        // swatches.
        palette.measure(0, 0);
        return palette.getMeasuredHeight();
    }

    /**
     * Grid of ColorButton swatches; selectedColor mirrors the track's color, and updating is true
     * only while code, not the user, checks a swatch.
     */
    static class ColorPalette extends ChessView {
        final ColorEditor editor;
        private ColorSetStyle colorSetStyle;
        private FixedGroup group = new FixedGroup();
        int selectedColor;
        boolean updating = false;

        public ColorPalette(ColorEditor colorEditor) {
            super();
            this.editor = colorEditor;
            setVertical(true);
            setVirtual(true);
            setColumnsCount(3);
            setRowHeight(30);
            setPadding(1.0f, 1.0f, 1.0f, 1.0f);
            this.colorSetStyle = (ColorSetStyle) StyleData.get(ColorSetStyle.class);
            int i = 0;
            // Adds one swatch per preset color, in style order, both to the check group and as a
            // child; the loop returns once the colors run out.
            while (true) {
                int[] backColors = this.colorSetStyle.colors;
                if (i < backColors.length) {
                    ColorPalette.ColorButton colorButton = new ColorPalette.ColorButton(this, backColors[i]);
                    this.group.addChecked(colorButton);
                    add(colorButton);
                    i++;
                } else {
                    return;
                }
            }
        }

        // 更新选中颜色
        public void updateSelectedColor(int color) {
            // 更新调色板选中颜色
            // 颜色不相同
            if (this.selectedColor == color) return;
            // 更新选中颜色
            this.selectedColor = color;
            // 是否被选中
            for (int i = 0; i < this.Controls().count(); i++) {
                // Casting every child to ColorButton holds because the constructor adds nothing
                // else.
                ColorPalette.ColorButton colorButton = (ColorPalette.ColorButton) this.Controls().get(i);
                // The loop stops at the first button whose state it changes: a checked button of
                // another color is unchecked, or an unchecked button of the new color is checked;
                // buttons already in the right state are skipped.
                if (colorButton.isChecked()) {
                    if (colorButton.color == this.selectedColor) {
                        continue;
                    }
                    colorButton.setChecked(false);
                } else {
                    if (colorButton.color != this.selectedColor) {
                        continue;
                    }
                    // updating stops this swatch's onCheckedChanged from starting an animation,
                    // since the track already shows this color.
                    updating = true;
                    colorButton.setChecked(true);
                    updating = false;
                }
                break;
            }
        }

        @Override
        public void onDraw(Graphics g) {
        }

        static class ColorButton extends CheckedComponent {
            final ColorPalette palette;
            private final Rectangle colorBounds;
            int color;
            private final Rectangle haloBounds;

            @Override
            public void onDraw(Graphics g) {
                // Maps editor opacity 0..1 to 0..255; e.g. 0.5 gives 128.
                int alpha = Math.round(palette.editor.alpha * 255);
                // The halo ring shows only while the check animator is above zero, its alpha
                // capped by the editor opacity.
                if (animator.getValue() > 0) {
                    g.drawRoundRectStroke(this.haloBounds, this.haloBounds.height / 2.0f, Color.withAlpha(this.palette.editor.colorStyle.fillColor, Math.min(alpha, this.animator.getAlpha())), (float) App.toPixels(1.0f));
                }
                float radius = this.colorBounds.height / 2.0f;
                g.fillRoundRectRect(this.colorBounds, radius, radius, Color.clampAlpha(this.color, alpha));
            }

            public ColorButton(ColorPalette colorPalette, int i) {
                super();
                this.colorBounds = new Rectangle();
                this.haloBounds = new Rectangle();
                this.palette = colorPalette;
                this.color = i;
                setPadding(8.0f, 8.0f, 8.0f, 8.0f);
                setFixedChecked(true);
            }

            @Override
            protected void onSizeChanged() {
                // The halo is the full button size shrunk by 2 dp per side, and the swatch is the
                // client rect inside the 8-unit padding, so the ring surrounds the swatch.
                getSize(this.haloBounds);
                this.haloBounds.inflate(-App.toPixels(2.0f), -App.toPixels(2.0f));
                getClientRect(this.colorBounds);
            }

            @Override
            protected void onCheckedChanged() {
                // Only a user check starts the animation, because code-driven checks set updating.
                // The from-values are the track's current color, gradient ends and thumb value;
                // the to-values are this swatch's.
                if (isChecked() && !this.palette.updating) {
                    this.palette.selectedColor = this.color;
                    ColorTrack track = this.palette.editor.track;
                    track.fromColor = track.selectedColor;
                    track.toColor = this.color;
                    track.fromStart = track.gradientStart;
                    track.fromEnd = track.gradientEnd;
                    track.toStart = Color.gradientStart(this.color);
                    track.toEnd = Color.gradientEnd(this.color);
                    track.fromPosition = track.getValue();
                    track.toPosition = Color.gradientPosition(track.toStart, track.toEnd, this.color);
                    track.colorAnimator.startWithDirection(1);
                }
                super.onCheckedChanged();
            }
        }
    }

    /**
     * Slider from 0 to 1 in steps of 0.01 whose thumb position picks a color between gradientStart
     * and gradientEnd.
     */
    static class ColorTrack extends TrackComponent {
        final ColorEditor editor;
        /**
         * Runs each animation frame with f as progress, blending color, gradient ends and thumb
         * position from the from-values toward the to-values; e.g. f = 0.5 places the thumb midway
         * between fromPosition and toPosition. The shader is rebuilt every frame because its end
         * colors change, and the property is assigned here because onValueChanged ignores setValue
         * while the animator runs.
         */
        private final IAnimation animationListener = new IAnimation() {
            @Override
            public void onFrame(Animator animator, float f) {
                ColorTrack.this.selectedColor = Color.blend(ColorTrack.this.fromColor, ColorTrack.this.toColor, f);
                ColorTrack.this.gradientStart = Color.blend(ColorTrack.this.fromStart, ColorTrack.this.toStart, f);
                ColorTrack.this.gradientEnd = Color.blend(ColorTrack.this.fromEnd, ColorTrack.this.toEnd, f);
                ColorTrack.this.paint.setShader(new LinearGradient(ColorTrack.this.gradientRect.left, ColorTrack.this.gradientRect.top, ColorTrack.this.gradientRect.right, ColorTrack.this.gradientRect.top, ColorTrack.this.gradientStart, ColorTrack.this.gradientEnd, Shader.TileMode.CLAMP));
                ColorTrack.this.setValue(Helper.lerp(ColorTrack.this.fromPosition, ColorTrack.this.toPosition, f));
                if (ColorTrack.this.editor.info != null) {
                    ColorTrack.this.editor.info.assignValue(ColorTrack.this.selectedColor);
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
        /**
         * Start and target values for the swatch animation, filled by ColorButton.onCheckedChanged
         * before the animator starts.
         */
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
        /**
         * rect is the track outline; gradientRect lies inside it by inset on each side, and the
         * shader spans gradientRect horizontally.
         */
        private final Rectangle rect;
        final RectF gradientRect;
        final Paint paint;
        private final Path circlePath;
        // 内边距的尺寸
        private float inset;

        public ColorTrack(ColorEditor colorEditor) {
            super();
            this.rect = new Rectangle();
            this.gradientRect = new RectF();
            this.paint = new Paint();
            this.circlePath = new Path();
            this.inset = (float) App.toPixels(4.0f);
            this.editor = colorEditor;
            setJumpAnimate(true);
            setPadding(0.0f, 10.0f, 0.0f, 10.0f);
            setHeight(50.0f);
            // A maximum of 1 makes the track value the blend fraction between the two gradient
            // ends.
            setMaximum(1.0f);
            // 步进单位
            setStep(0.01f);
        }

        @Override
        protected void onValueChanged() {
            // Skips animation frames, which assign the property themselves, and code-driven moves
            // made between increment and decrement.
            if (this.colorAnimator.isRunning() || isActive()) {
                return;
            }
            // E.g. value 0.25 yields a color a quarter of the way from gradientStart to
            // gradientEnd.
            this.selectedColor = Color.blend(this.gradientStart, this.gradientEnd, getValue());

            ColorPalette colorPalette = editor.palette;
            // Same sync as ColorPalette.updateSelectedColor, with updating set so the matching
            // swatch does not start an animation back toward itself.
            if (colorPalette.selectedColor != selectedColor) {
                colorPalette.selectedColor = selectedColor;
                for (int i = 0; i < colorPalette.Controls().count(); i++) {
                    ColorPalette.ColorButton colorButton = (ColorPalette.ColorButton) colorPalette.Controls().get(i);
                    if (colorButton.isChecked()) {
                        // 相同颜色跳过
                        if (colorButton.color == colorPalette.selectedColor) continue;
                        colorButton.setChecked(false);
                    } else {
                        if (colorButton.color != colorPalette.selectedColor) continue;
                        colorPalette.updating = true;
                        colorButton.setChecked(true);
                        colorPalette.updating = false;
                    }
                    break;
                }
            }

            // Assigns the new color, then notifies change listeners and redraws.
            if (this.editor.info != null) {
                this.editor.info.assignValue(this.selectedColor);
            }
            ((Delegate) this.changeDelegate).invoke(null);
            invalidateView();
        }

        final void updateThumbRect() {
            // Returns while the track bounds are degenerate; onSizeChanged calls this again once
            // bounds exist.
            if (this.trackBounds.isDegenerate()) return;
            // Both gradient ends come from the selected color, so that color lies on its own
            // gradient at the position computed below.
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
            // Shrinks the track bounds vertically by inset to form the outline and insets
            // gradientRect by the same amount on all sides; the shader coordinates depend on
            // gradientRect, so updateThumbRect rebuilds it afterward.
            this.rect.copyFrom(this.trackBounds);
            this.rect.inflate(0, -((int) (this.inset / 1.0f)));
            this.gradientRect.set(rect.posX + this.inset, rect.posY + this.inset, rect.getRight() - this.inset, rect.getBottom() - this.inset);
            updateThumbRect();
        }

        @Override
        protected void onLayoutChanged() {
            // Builds a circle over the thumb with inverse winding, so clipping to it excludes the
            // thumb disc and leaves everything else drawable.
            float height = this.thumbRect.height() / 2.0f;
            this.circlePath.reset();
            this.circlePath.addCircle(this.thumbRect.left + height, this.thumbRect.top + height, height, Path.Direction.CW);
            this.circlePath.setFillType(Path.FillType.INVERSE_WINDING);
            this.circlePath.close();
        }

        @Override
        public void onDraw(Graphics g) {
            int save = g.save();
            // The clip keeps the outline and gradient from showing under the thumb.
            g.clipPath(this.circlePath);
            float f = (float) this.rect.height;
            // A corner radius of half the outline height gives pill-shaped ends.
            g.drawRoundRectStroke(this.rect, f / 2.0f, this.editor.colorStyle.fillColor, (float) App.toPixels(1.0f));
            // 绘制渐变
            g.getCanvas().drawRoundRect(this.gradientRect, f / 2.0f, f / 2.0f, this.paint);
            g.restore(save);

            float height = this.thumbRect.height() / 2.0f;
            float f2 = this.thumbRect.left + height;
            float f3 = this.thumbRect.top + height;
            // The thumb is a ring at full radius plus a disc of 60% radius in the selected color.
            g.drawCircleStroke(f2, f3, height, this.editor.colorStyle.fillColor, (float) App.toPixels(1.0f));
            g.fillCircle(f2, f3, height * 0.6f, this.selectedColor);
        }
    }
}
