package complex.controls.property.editors;

import complex.App;
import complex.controls.elements.CheckedComponent;
import complex.drawing.Color;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;

/**
 * One preset color in the palette. It draws a filled pill and, while the check animation is
 * visible, a halo outline.
 */
class ColorEditor$ColorPalette$ColorButton extends CheckedComponent {
    final ColorEditor$ColorPalette palette;
    private final Rectangle colorBounds;
    int color;
    private final Rectangle haloBounds;

    @Override
    public void onDraw(Graphics g) {
        // Editor opacity from 0 to 1 becomes an alpha from 0 to 255; for example 0.5 gives
        // Math.round(127.5) = 128.
        int alpha = Math.round(palette.editor.alpha * 255);
        if (animator.getValue() > 0) {
            // The halo alpha is capped by both the editor opacity and the check animation, so it
            // fades with either one.
            g.drawRoundRectStroke(this.haloBounds, this.haloBounds.height / 2.0f, Color.withAlpha(this.palette.editor.colorStyle.fillColor, Math.min(alpha, this.animator.getAlpha())), (float) App.toPixels(1.0f));
        }
        Rectangle rectangle = this.colorBounds;
        float radius = rectangle.height / 2.0f;
        g.fillRoundRectRect(rectangle, radius, radius, Color.clampAlpha(this.color, alpha));
    }

    public ColorEditor$ColorPalette$ColorButton(ColorEditor$ColorPalette colorPalette, int i) {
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
        getSize(this.haloBounds);
        // The halo sits 2dp inside the full size; the fill uses the client rect inside the 8-unit
        // padding.
        this.haloBounds.inflate(-App.toPixels(2.0f), -App.toPixels(2.0f));
        getClientRect(this.colorBounds);
    }

    @Override
    protected void onCheckedChanged() {
        // The palette sets updating while it checks a button in code, so only a user check starts
        // a track animation.
        if (isChecked() && !this.palette.updating) {
            this.palette.selectedColor = this.color;
            ColorEditor$ColorTrack track = this.palette.editor.track;
            // The track's current state is saved as the start of the animation, and the targets
            // come from this button's color.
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
