/*
 * Flows visible children left to right in rows and starts a new row when the running width passes
 * the available width, instead of docking them. onMeasure works out the height those rows need
 * with the same wrapping rule and always takes the full offered width. performLayout then places
 * the children row by row.
 */
package complex.controls;

import android.view.View;

import complex.drawing.Rectangle;

public class ListLayoutContainer extends Container {

    private Rectangle area = new Rectangle();
    private Rectangle cursor = new Rectangle();


    /**
     * Height offered to each child when it is measured during layout.
     */
    private int measureHeight = 150;

    @Override
    public void onMeasure(int w, int h) {
        super.onMeasure(w, h);

        int mh = 0;

        int ix = getHorizontalSpacing();
        int iy = getVerticalSpacing();

        int mw = getPaddingHorizontal();
        int gmh = 0;

        for (int i = 0; i < Controls().count(); i++) {
            IControl c = (IControl) Controls().get(i);

            if (c.getVisibility()==View.VISIBLE) {


                // Example: w 200, no padding, spacing 10, widths 80 with heights 20, 30, 20. The
                // running width goes 90, 180, then 270 > 200, so the first row adds 30 + 10 and
                // the total is 40 + 20 plus vertical padding.
                c.measure(0,0);
                mw += c.getMeasuredWidth() + ix;

                mh = Math.max(mh, c.getMeasuredHeight());

                // the control no longer fits in the row, so it starts a new one
                if (mw > w) {
                    gmh += mh + iy;
                    mh = c.getMeasuredHeight();
                    mw = c.getMeasuredWidth() + getPaddingHorizontal();
                }
            }
        }

        setMeasuredSize(w, gmh + mh + getPaddingVertical());
    }

    @Override
    protected void performLayout() {
        getClientRect(area);

        cursor.copyFrom(area);

        int ix = getHorizontalSpacing();
        int iy = getVerticalSpacing();

        int maxh = 0;
        int maxw = 0;

        for (int i = 0; i < Controls().count(); i++) {
            IControl c = (IControl) Controls().get(i);

            if (c.getVisibility()==View.VISIBLE) {


                c.measure(0, measureHeight);

                maxh = Math.max(maxh, c.getMeasuredHeight());

                cursor.height = maxh;
                cursor.width = c.getMeasuredWidth();
                maxw += c.getMeasuredWidth() + ix;


                if (maxw > area.width) {
                    cursor.posY += cursor.height + iy;
                    cursor.posX = area.posX;
                    maxw = c.getMeasuredWidth();
                    // The new row starts with this child's height, as onMeasure counts it.
                    maxh = c.getMeasuredHeight();
                }


                // The cursor moves on by the child's width plus spacing; its height is the tallest
                // child so far in the row.
                layoutControl(c, cursor);
                cursor.posX += cursor.width + ix;

            }
        }
    }

    /**
     * Container lays out only for docked children, but this layout also places undocked ones, so
     * adding or removing them needs the update here.
     */
    @Override
    protected void onControlAdded(IControl control) {
        if (control.getDock() == DockStyle.None)
            updateLayout();
    }

    @Override
    protected void onControlRemoved(IControl control) {
        if (control.getDock() == DockStyle.None)
            updateLayout();
    }
}
