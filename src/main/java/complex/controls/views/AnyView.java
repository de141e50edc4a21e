/*
 * Scroll view that stacks its visible children in a single line, top to bottom when vertical and
 * left to right otherwise, with spacing between them. onSizeChanged captures the client rect into
 * contentBounds. performLayout uses it as the origin and the cross-axis size, and getScrollRange
 * compares the stacked length against it. The scroll position shifts where the stack starts, and
 * onMeasure reports the stack's total size plus padding.
 */
package complex.controls.views;

import android.view.View;

import complex.controls.IControl;
import complex.drawing.Rectangle;
import complex.shared.IData;

public class AnyView extends ScrollView
{
    final Rectangle contentBounds = new Rectangle ();

    @Override
    protected void onSizeChanged()
    {
        // The client rect is captured before the base handling. performLayout and getScrollRange
        // both read contentBounds.
        getClientRect (contentBounds);
        super.onSizeChanged();
    }

    @Override
    protected void performLayout()
    {
        int originX = contentBounds.posX;
        int originY = contentBounds.posY;

        if (isVertical ())
        {
            // The first child starts at the origin shifted by the scroll position: with an origin
            // of 10 and a scroll y of -40 it is placed at -30.
            int currentY = (int)(originY + scrollPosition.y);

            for (int i = 0; i < Controls ().count (); ++i)
            {
                IControl control = (IControl)Controls ().get (i);

                if (control.getVisibility () != View.VISIBLE)
                    continue;

                // Each child is measured against this view's size and stretched across
                // contentBounds.width, so only its measured height decides its slot.
                control.measure (getWidth (), getHeight ());
                control.layout (originX, currentY,
                                originX + contentBounds.width, currentY + control.getMeasuredHeight ());

                // Spacing follows every visible child, including the last, and getScrollRange
                // counts that trailing gap as well.
                currentY += control.getMeasuredHeight () + getVerticalSpacing ();
            }
        }
        else
        {
            int currentX = (int)(originX + scrollPosition.x);

            for (int i = 0; i < Controls ().count (); ++i)
            {
                IControl control = (IControl)Controls ().get (i);

                if (control.getVisibility () != View.VISIBLE)
                    continue;

                control.measure (getWidth (), getHeight ());
                control.layout (currentX, originY,
                                currentX + control.getMeasuredWidth (), originY + contentBounds.height);

                currentX += control.getMeasuredWidth () + getHorizontalSpacing ();
            }
        }
    }

    public AnyView()
    {
    }

    public AnyView(IData data)
    {
        super(data);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec)
    {
        int contentWidth = 0;
        int contentHeight = 0;

        for (int i = 0; i < Controls ().count(); ++i)
        {
            IControl control = (IControl)Controls().get(i);

            if (control.getVisibility() != View.VISIBLE)
                continue;

            // Children are measured with the incoming specs. The main axis adds size plus spacing,
            // and the cross axis keeps the largest size.
            control.measure(widthSpec, heightSpec);

            if (this.isVertical())
            {
                contentHeight += control.getMeasuredHeight() + getVerticalSpacing();
                contentWidth = Math.max(contentWidth, control.getMeasuredWidth());
            }
            else
            {
                contentWidth += control.getMeasuredWidth () + getHorizontalSpacing();
                contentHeight = Math.max(contentHeight, control.getMeasuredHeight());
            }
        }

        // Example: two vertical children 30 and 40 high with spacing 5 measure 80 high plus
        // vertical padding.
        setMeasuredSize(contentWidth +  this.getPaddingHorizontal(), contentHeight + this.getPaddingVertical());
    }

    @Override
    protected float getScrollRange()
    {
        // Sums the laid-out heights plus spacing of visible children, or their widths when
        // horizontal. The result is negative when the content fits.
        int summaryHeight = 0;

        for (int i = 0; i < Controls ().count (); ++i)
        {
            IControl control = (IControl)Controls ().get (i);

            if (control.getVisibility () != View.VISIBLE)
                continue;

            if (isVertical ())
                summaryHeight += control.getHeight () + getVerticalSpacing ();
            else
                summaryHeight += control.getWidth () + getHorizontalSpacing ();
        }

        // Example: three children 100 high with spacing 10 total 330, so a content area 300 high
        // leaves a range of 30.
        return isVertical () ? summaryHeight - contentBounds.height : summaryHeight - contentBounds.width;
    }

    @Override
    protected void onControlAdded(IControl object)
    {
        // Adding a child immediately triggers a relayout so the new child gets its slot.
        updateLayout();
    }
}
