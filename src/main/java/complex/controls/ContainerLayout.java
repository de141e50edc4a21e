/*
 * Docks a container's visible children into its client rectangle in three passes over one shared
 * bounds rectangle that shrinks as children claim space. Left and Top children are placed in list
 * order from the outer edges inward. Right and Bottom children follow in reverse list order, so
 * the last of them sits outermost. Fill children then get the whole remaining bounds, and
 * CenterHorizontal children are centred in it without shrinking it.
 */
package complex.controls;

import android.view.View;

import complex.collections.ICollection;
import complex.drawing.Rectangle;
import complex.drawing.Size;

public class ContainerLayout implements ILayout {

    private final Container container;
    /**
     * Measured size of the current child plus spacing, which is the amount taken from bounds.
     */
    private final Size childSize = new Size();
    private final Size spacing = new Size();
    /**
     * Space not yet claimed; it starts as the client rectangle and shrinks with each Left, Right,
     * Top or Bottom child.
     */
    private final Rectangle bounds = new Rectangle();
    private final Rectangle slot = new Rectangle();


    public ContainerLayout(Container container){
        this.container = container;
    }


    @Override
    public void layout() {
        container.getClientRect(bounds);


        // With an empty client area nothing is moved, so children keep their previous positions.
        if ( (bounds.width > 0 && bounds.height>0)) {
             container.copySpacing(spacing);

            ICollection controls = container.Controls();

            for (int i = 0; i < controls.count(); i++) {
                IControl control = (IControl) controls.get(i);
                layoutControl(control, DockStyle.Left.flag | DockStyle.Top.flag);
            }

            for (int i = controls.count() - 1; i >= 0; i--) {
                IControl control = (IControl) controls.get(i);
                layoutControl(control, DockStyle.Right.flag | DockStyle.Bottom.flag);
            }

            for (int i = 0; i < controls.count(); i++) {
                IControl control = (IControl) controls.get(i);
                if (control.getVisibility() == View.VISIBLE)
                    switch (control.getDock()) {
                        case Fill:
                            Component.layoutControl(control, bounds);
                            break;
                        case CenterHorizontal:
                            layoutControl(control, DockStyle.CenterHorizontal.flag);
                            break;
                    }
            }
        }
    }


    /**
     * A dock passes only when all its bits are in flags. Fill's 15 never fits Left|Top (5) or
     * Right|Bottom (10), so Fill waits for the third pass. None's zero bits would always pass,
     * which is why None is excluded first.
     */
    private void layoutControl(IControl control, int flags) {
        DockStyle dock = control.getDock();
        if (dock != DockStyle.None && control.getVisibility()== View.VISIBLE)
            if ((flags & dock.flag) ==  dock.flag) {

                slot.copyFrom(bounds);

                // The child is measured against all remaining space, then the slot shrinks to its
                // measured size.
                control.measure(slot.width, slot.height);

                childSize.width = control.getMeasuredWidth();
                childSize.height = control.getMeasuredHeight();
                slot.width = childSize.width;
                slot.height = childSize.height;

                childSize.width = childSize.width + spacing.width;
                childSize.height = childSize.height + spacing.height;


                switch (dock){
                    case Left:
                        // Example: bounds at x 0 and width 300, a 50-wide child and spacing 5
                        // leave bounds at x 55 and width 245, while the slot keeps x 0, width 50
                        // and the full remaining height.
                        bounds.posX+=childSize.width;
                        bounds.width-=childSize.width;
                        slot.height = bounds.height;
                        break;
                    case Right:
                        bounds.width-=childSize.width;
                        slot.height = bounds.height;
                        // The spacing stays on the inner side, so the child is flush with the edge.
                        slot.posX = bounds.getRight() + spacing.width;
                        break;
                    case Top:
                        bounds.posY += childSize.height;
                        bounds.height-=childSize.height;
                        slot.width = bounds.width;
                        break;
                    case Bottom:
                        bounds.height-=childSize.height;
                        slot.width = bounds.width;
                        slot.posY = bounds.getBottom() + spacing.height;
                        break;
                    case CenterHorizontal:
                        slot.height = bounds.height;
                        // Centres with spacing included: in width 300, a 50-wide child with
                        // spacing 10 is offset by (300 - 60) / 2 = 120.
                        slot.posX += (bounds.width - childSize.width) / 2;
                        break;
                    case None:
                    case Fill:

                        break;
                    default:
                        break;
                }


                Component.layoutControl(control, slot);

            }
    }
}
