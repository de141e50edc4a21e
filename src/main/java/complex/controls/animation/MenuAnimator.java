/*
 * Animates a menu opening or closing through ActionControlAnimator, using one shared static
 * instance. show stores the alignment before opening. computeFullBounds aligns the menu's measured
 * size to the anchor when opening, and uses its current laid-out bounds when closing. Painting
 * happens only while running. onFinished makes the menu the page's active control after opening,
 * and unregisters, unblocks and clears the active control after closing.
 */
package complex.controls.animation;

import android.graphics.Point;

import complex.EffectPage;
import complex.controls.IActionControl;
import complex.controls.Menu;
import complex.controls.style.MenuAnimatorStyle;
import complex.controls.style.StyleData;
import complex.drawing.ContentAlignment;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;

public class MenuAnimator extends ActionControlAnimator {
    /**
     * Created once in the static initialiser and shared by all callers.
     */
    public static MenuAnimator instance;
    private final Point position = new Point();
    private MenuAnimatorStyle menuStyle;
    private ContentAlignment alignment;

    static {
        MenuAnimator.instance = new MenuAnimator();
    }


    @Override
    protected void computeFullBounds(Rectangle area) {
        if (this.direction > 0) {
            // Measured with Integer.MAX_VALUE in both directions, so the menu takes its full
            // content size before being placed.
            this.control.measure(Integer.MAX_VALUE, Integer.MAX_VALUE);
            area.width = this.control.getMeasuredWidth();
            area.height = this.control.getMeasuredHeight();
            // Menu.alignTo writes the top-left corner into position from the alignment, the anchor
            // bounds and the measured size.
            Menu.alignTo(this.alignment, this.anchorBounds, this.position,
                    area.width, area.height, 0);
            area.posX = this.position.x;
            area.posY = this.position.y;
        } else {
            // Closing animates from where the menu currently sits, so no measuring is needed.
            area.posX = this.control.getLeft();
            area.posY = this.control.getTop();
            area.width = this.control.getWidth();
            area.height = this.control.getHeight();
        }
    }

    public MenuAnimator() {
        // Opening runs for 200 and closing for 600.
        this.showDuration = 200;
        this.hideDuration = 600;
        // Both the base style and menuStyle refer to the same MenuAnimatorStyle object.
        this.style = this.menuStyle = (MenuAnimatorStyle) StyleData.get(MenuAnimatorStyle.class);
    }

    public void show(IActionControl control, ContentAlignment alignment) {
        // computeFullBounds reads this alignment, so it is stored before the open starts.
        this.alignment = alignment;
        super.open(control);
    }

    @Override
    public void onPaint(Graphics g) {
        if (this.running)
            super.onPaint(g);
    }

    @Override
    protected void onFinished() {
        this.configurePostEffect();
        // A positive direction means the menu just opened.
        if (this.direction > 0) {
            this.page.setActiveControl(this.control);
        } else {
            this.page.removePaintHandler(this);
            this.page.setBlocking(false);
            this.page.setActiveControl(null);
        }
    }
}
