/*
 * A checked button that switches the app-wide style name between Night and Day when toggled. It
 * draws a round sign whose shape depends on the current style name. Its style is fetched once from
 * the shared style data, the sign centre is cached on resize, and a style change only repaints.
 */
package complex.controls.elements;

import android.graphics.Point;

import complex.controls.elements.old.CheckedButtonOld;
import complex.controls.style.StyleData;
import complex.controls.style.StyleName;
import complex.controls.style.SwitchButtonStyle;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.shared.IData;

public class SwitchStyleButton extends CheckedButtonOld {

    /**
     * Style looked up once per instance; onDraw reads its colours.
     */
    private SwitchButtonStyle buttonStyle;
    /**
     * Centre of the sign, recomputed in onSizeChanged and read by onDraw.
     */
    Point point;

    public SwitchStyleButton(boolean value) {
        super(value);
        this.point = new Point();
        this.buttonStyle = (SwitchButtonStyle) StyleData.get(SwitchButtonStyle.class);
    }

    public SwitchStyleButton(IData data) {
        super(data);
        this.point = new Point();
        this.buttonStyle = (SwitchButtonStyle) StyleData.get(SwitchButtonStyle.class);
    }

    @Override
    protected void onSizeChanged() {
        super.onSizeChanged();
        Rectangle rect = new Rectangle();
        getSize(rect);
        // The sign is drawn in the middle of the check box, vertically centred.
        point.set(checkBounds.posX + size / 2, rect.height / 2);
    }

    @Override
    protected void onToggle() {
        // Any style name other than Night switches to Night, so repeated toggles alternate between
        // the two names.
        if (StyleData.getCurrentStyleName() == StyleName.Night) {
            StyleData.setCurrentStyleName(StyleName.Day);
        } else {
            StyleData.setCurrentStyleName(StyleName.Night);
        }
    }

    @Override
    public void onMeasure(int wSpec, int hSpec) {
        super.onMeasure(wSpec, hSpec);
        // Replaces whatever the parent measured with the component's current width and height.
        setMeasuredSize(getWidth(), getHeight());
    }

    @Override
    public void onDraw(Graphics graphics) {
        int x = this.point.x;
        int y = this.point.y;
        int radius = size / 2;
        // A disc by day; at night a bite in the background colour makes it a crescent.
        graphics.fillCircle(x, y, radius, buttonStyle.backgroundColor);
        if (StyleData.getCurrentStyleName() == StyleName.Night)
            graphics.fillCircle(x + radius / 2f, y - radius / 2f, radius * 0.8f, this.buttonStyle.color);
        super.onDraw(graphics);
    }

    @Override
    public void onStyleChanged() {
        // Shape and colours are read during onDraw, so a repaint is enough to show the new style.
        invalidateView();
    }
}
