/*
 * Draws a track control as a bar filled in proportion to its value, outlined in the track colour,
 * with a round thumb placed at the thumb rectangle from TrackComponent. The bar is the track
 * rectangle made thinner across its thickness by the thumb size, and it is recomputed on every
 * resize.
 */
package complex.controls.elements;

import complex.App;
import complex.controls.style.TrackStyle;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.IData;

public class Track extends TrackComponent {

    /**
     * Amount in pixels taken off the bar across the track on each side.
     */
    protected int thumbSize = App.toPixels((float) 10);
    private final Rectangle barBounds = new Rectangle();

    public Track() {
    }

    public Track(IData data) {
        super(data);
    }

    @Override
    protected void onSizeChanged() {
        super.onSizeChanged();
        this.barBounds.copyFrom(this.trackBounds);
        if (isVertical()) {
            // A vertical track loses width and a horizontal one loses height, so the bar is
            // thinner than the thumb.
            this.barBounds.inflate(-this.thumbSize, 0);
        } else {
            this.barBounds.inflate(0, -this.thumbSize);
        }
    }

    @Override
    public void onDraw(Graphics graphics) {
        TrackStyle trackStyle = (TrackStyle) getStyle();
        float cornerRadius = this.thumbRect.height() / 2.0f;
        int thumbColor = ((TrackStyle) getStyle()).thumbColor;
        // Fraction of the range covered; e.g. value 25 in a range of 0 to 100 fills a quarter of
        // the bar's length.
        float ratio = (getValue() - getMinimum()) / (getMaximum() - getMinimum());
        if (isVertical()) {
            graphics.fillRoundRect(this.barBounds.posX, this.barBounds.posY, this.barBounds.width, ((float) this.barBounds.height) * ratio, cornerRadius, cornerRadius, thumbColor);
        } else {
            graphics.fillRoundRect(this.barBounds.posX, this.barBounds.posY, ((float) this.barBounds.width) * ratio, this.barBounds.height, cornerRadius, cornerRadius, thumbColor);
        }
        graphics.drawRoundRectStroke(this.barBounds, cornerRadius, trackStyle.trackColor, (float) App.toPixels((float) 2));
        // The thumb is a circle whose radius is half the thumb rectangle's height, centred one
        // radius in from that rectangle's left and top edges.
        graphics.fillCircle(this.thumbRect.left + cornerRadius, this.thumbRect.top + cornerRadius, 1.0f * cornerRadius, thumbColor);
    }
}
