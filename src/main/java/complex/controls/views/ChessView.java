/*
 * Scroll view that places items in a grid of equal cells and lays out, draws, attaches and
 * hit-tests only the cells in view. Items come from an IChessAdapter when one is set, otherwise
 * from the child controls. Each of these passes first calls visibleControls.update, which
 * recomputes the visible row and column range from viewport, the scroll position and the cell
 * size, and then walks that range with one shared ControlsIterator. Vertical mode fixes the column
 * count and grows in rows, and horizontal mode fixes the row count and grows in columns. The cell
 * sizes depend on viewport, which onSizeChanged fills.
 */
package complex.controls.views;

import android.graphics.Canvas;
import android.view.View;

import complex.App;
import complex.collections.Array;
import complex.controls.Component;
import complex.controls.IControl;
import complex.drawing.Rectangle;
import complex.shared.IData;
import complex.shared.Ref;

import java.util.Iterator;

public class ChessView extends ScrollView
{
    final Rectangle viewport = new Rectangle ();
    /**
     * Holder for the first visible column; computeVisibleRange writes it and reads it straight
     * back into startColumn.
     */
    final Ref firstColumn = new Ref();
    IChessAdapter adapter;
    /**
     * Ratio of columnWidth to rowHeight, kept in step by setRowHeight and load; the vertical item
     * height is rowHeight divided by it.
     */
    float aspectRatio = 1;
    private int columnWidth = 0;
    int rowHeight = 0;
    private int columnsCount = 1;
    int rowsCount = 1;

    /**
     * Two sets swapped on each layout: previousControls holds the controls laid out last time, and
     * any not reached again are hidden.
     */
    private Array currentControls = new Array ();
    private Array previousControls = new Array ();

    /**
     * One instance is reused by every pass, so two iterations over it must not overlap.
     */
    private final VisibleControls visibleControls = new VisibleControls ();

    @Override
    protected void onSizeChanged()
    {
        getClientRect (viewport);
        super.onSizeChanged();
    }

    @Override
    protected void attachControls()
    {
        // No views are created while scrolling. The check is repeated inside the loop so that a
        // scroll beginning mid-pass skips the rest.
        if (isScrolling ())
            return;

        visibleControls.update ();
        for (IControl control: (Iterable<IControl>)visibleControls)
        {
            if (isScrolling ())
                continue;
            if (control.getView () != null)
                continue;
            if (control instanceof Component)
                ((Component)control).createView ();
        }
    }

    @Override
    protected void detachControls()
    {
        if (isScrolling ())
            return;

        visibleControls.update ();
        for (IControl control: (Iterable<IControl>)visibleControls)
        {
            if (isScrolling ())
                continue;
            if (control.getView () == null)
                continue;
            if (control instanceof Component)
                ((Component)control).removeView ();
        }
    }

    @Override
    protected void performLayout()
    {
        int gapX = getHorizontalSpacing ();
        int gapY = getVerticalSpacing ();
        // The origin includes one leading gap, so the first cell sits one spacing in from the
        // viewport edge after the scroll shift.
        int originX = Math.round (viewport.posX + scrollPosition.x + gapX);
        int originY = Math.round (viewport.posY + scrollPosition.y + gapY);

        int controlWidth = getItemWidth();
        int controlHeight = getItemHeight();

        View view = getView ();

        visibleControls.update ();
        for (IControl control : (Iterable<IControl>)visibleControls)
        {
            // The offsets are the row and column of the control that next() just returned: column
            // 2 with width 100 and gap 8 gives originX + 216.
            int x = originX + visibleControls.getColumnOffset() * (controlWidth + gapX);
            int y = originY + visibleControls.getRowOffset() * (controlHeight + gapY);

            Component.setControlBounds(control, x, y, controlWidth, controlHeight);
            // A view is created only when this view already has one, no scroll is running and the
            // control is a Component.
            if (view != null && control.getView() == null && !isScrolling() && (control instanceof Component))
                ((Component)control).createView();

            control.setVisibility(View.VISIBLE);
            currentControls.add (control);
            // Each placed control moves from the previous set to the current one, so whatever is
            // left in previousControls has scrolled out of view.
            previousControls.remove (control);
        }

        // Controls that are out of view are hidden, not removed.
        for (IControl control : (Iterable<IControl>)previousControls)
            control.setVisibility (View.INVISIBLE);

        previousControls.clear (false);

        // After the emptied previous set is swapped in as current, the next pass starts with an
        // empty current set and with this pass's controls as previous.
        Array buf = previousControls;
        previousControls = currentControls;
        currentControls = buf;

        if (isScrolling ())
            invalidateView();
    }

    public void setRowHeight(int height)
    {
        // The height goes through App.toPixels. The ratio is refreshed only when columnWidth is
        // positive, so with columnWidth 0 it keeps its current value.
        rowHeight = App.toPixels (height);
        if (columnWidth > 0)
            aspectRatio = columnWidth / (float)rowHeight;
    }

    public ChessView()
    {

    }

    public ChessView(IData data)
    {
        super(data);
    }

    private int getItemCount()
    {
        if (adapter != null)
            return adapter.getItemCount();
        else
            return Controls().count();
    }

    final int getLineCount()
    {
        // The vertical line count rounds up, so 7 items in 3 columns give 3 rows. Horizontal mode
        // simply returns rowsCount.
        if (isVertical())
            return (int)(Math.ceil((float)getItemCount() / columnsCount));
        else
            return rowsCount;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec)
    {
        // Starts from the current measured size and replaces only the scrolling dimension; the
        // other dimension keeps its old value.
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        if (isVertical())
        {
            int lineCount = getLineCount();
            int itemHeight = getItemHeight();
            // Each line adds the item size plus spacing, and then one extra spacing and the
            // padding are added. For example, 3 rows of 50 with spacing 4 give 3*54+4 = 166 plus
            // padding.
            viewHeight = (itemHeight + getVerticalSpacing()) * lineCount;
            viewHeight += getVerticalSpacing() + getPaddingVertical();
        }
        else
        {
            int itemWidth = getItemWidth();
            int columnCount = getColumnCount();
            viewWidth = (itemWidth + getHorizontalSpacing()) * columnCount;
            viewWidth += getHorizontalSpacing() + getPaddingHorizontal();
        }

        setMeasuredSize(viewWidth, viewHeight);
    }

    public void setAdapter(IChessAdapter adapter)
    {
        this.adapter = adapter;

        // The relayout and redraw let the new adapter's item count and controls take effect.
        updateLayout();
        invalidateView();
    }

    @Override
    protected float getScrollRange()
    {
        // Total length of all lines, each with one vertical spacing, minus the viewport height;
        // the result is negative when everything fits.
        int contentSize = getLineCount () * (getItemHeight () + getVerticalSpacing());
        return contentSize - viewport.height;
    }

    public void setColumnsCount(int value)
    {
        columnsCount = value;
    }

    @Override
    protected void drawControls(Canvas canvas)
    {
        visibleControls.update ();
        for (IControl control : (Iterable<IControl>)visibleControls)
        {
            // Each control draws in its own coordinates: the canvas is moved to its top-left
            // corner and then moved back.
            canvas.translate(control.getLeft(), control.getTop());
            control.draw(canvas);
            canvas.translate(-control.getLeft(), -control.getTop());
        }
    }

    public int getItemWidth()
    {
        // Vertical width removes one spacing per column and splits the rest with integer division,
        // so width 320, 2 columns and spacing 10 give 150. Horizontal width is columnWidth times
        // aspectRatio.
        if (isVertical())
            return (viewport.width - columnsCount * getHorizontalSpacing()) / columnsCount;
        else
            return Math.round(columnWidth * aspectRatio);
    }

    public int getColumnCount()
    {
        // The horizontal column count rounds up items over rows, so 10 items in 3 rows give 4
        // columns.
        if (!isVertical ())
            return (int)Math.ceil((float)getItemCount() / rowsCount);

        return columnsCount;
    }

    public int getItemHeight()
    {
        // Vertical height is rowHeight over aspectRatio, which equals rowHeight while the ratio is
        // 1. Horizontal height removes rowsCount plus one spacings from the viewport before
        // dividing.
        if (isVertical())
            return Math.round(rowHeight / aspectRatio);
        else
            return (viewport.height - rowsCount * getVerticalSpacing() - getVerticalSpacing()) / rowsCount;
    }

    @Override
    public Component findChildAt(float x, float y)
    {
        // Only cells in view are tested, in iteration order, and the first Component that contains
        // the point wins; otherwise the result is null.
        visibleControls.update ();
        for (IControl control: (Iterable<IControl>)visibleControls)
        {
            if (control instanceof Component &&
                ((Component)control).containsPoint(x, y))
                    return (Component)control;
        }

        return null;
    }

    @Override
    protected void load(IData data)
    {
        super.load(data);
        // All four keys are unboxed from Integer, so a missing key fails here. aspectRatio is not
        // stored and is derived from the loaded values.
        columnWidth = (Integer)data.get("columnWidth");
        rowHeight = (Integer)data.get("rowHeight");
        columnsCount = (Integer)data.get("columnsCount");
        rowsCount = (Integer)data.get("rowsCount");
        aspectRatio = (float)columnWidth / rowHeight;
    }

    @Override
    protected void save(IData data)
    {
        super.save(data);
        data.set("columnWidth", columnWidth);
        data.set("rowHeight", rowHeight);
        data.set("columnsCount", columnsCount);
        data.set("rowsCount", rowsCount);
    }

    /**
     * Iterable wrapper whose iterator() always returns the same ControlsIterator, so update() must
     * run before each loop to rewind it.
     */
    private class VisibleControls implements Iterable
    {
        private ControlsIterator controlsIterator;

        public VisibleControls()
        {
            controlsIterator = new ControlsIterator ();
        }

        public int getColumnOffset()
        {
            return controlsIterator.columnOffset;
        }

        public void update()
        {
            controlsIterator.computeVisibleRange ();
        }

        public int getRowOffset()
        {
            return controlsIterator.rowOffset;
        }

        @Override
        public Iterator iterator()
        {
            return controlsIterator;
        }
    }

    /**
     * Walks visible cells row by row, starting at the first visible row and column with
     * visibleSpan cells per row. Iteration stops after the visible rows or at the item count.
     */
    private class ControlsIterator implements Iterator
    {
        private int lineCount;
        private int columnCount;
        private int visibleSpan;
        private int visibleCount;
        private int startColumn;
        private int startRow;
        private int currentColumn;
        private int currentRow;
        int columnOffset;
        int rowOffset;


        public void computeVisibleRange()
        {
            int originX = viewport.posX;
            int originY = viewport.posY;

            // The first visible column and row are how far the content is scrolled past the
            // viewport origin, divided by cell size plus spacing and clamped at 0. For example,
            // origin 0, scroll y -230 and a row pitch of 108 give row 2.
            firstColumn.value((int)Math.max (0, Math.floor((originX - scrollPosition.x) / (float)(getItemWidth() + getHorizontalSpacing()))));
            startRow = (int) Math.max (0, Math.floor((originY - scrollPosition.y) / (float)(getItemHeight() + getVerticalSpacing())));
            startColumn = (Integer) firstColumn.value();

            columnCount = getColumnCount();
            lineCount = getLineCount();

            // visible row count; iteration ends after these rows
            visibleCount = isVertical() ?
                    (int)Math.ceil(viewport.height / (float)rowHeight) + 1 :
                    rowsCount;

            // Never runs past the last line: with 10 lines and a start at row 8, at most 2 rows
            // are visited.
            visibleCount = Math.min(visibleCount, getLineCount() - startRow);

            // Columns that fit in the width, plus one for a partly shown cell, capped at the
            // column count.
            visibleSpan = Math.min(getColumnCount(), (int) Math.ceil((viewport.width - getHorizontalSpacing() * getColumnCount() - getHorizontalSpacing())
                    / (float)getItemWidth()) + 1);

            // Also capped at the columns left after startColumn.
            visibleSpan = Math.min(visibleSpan, getColumnCount() - startColumn);

            currentRow = startRow;
            currentColumn = startColumn;

            rowOffset = startRow;
            columnOffset = startColumn;
        }

        @Override
        public boolean hasNext()
        {
            int n;
            // Vertical items are row-major, so row 2, column 1 with 3 columns is item 7.
            // Horizontal items are column-major, using index = column * lines + row.
            if (isVertical())
                n = currentRow * columnCount + currentColumn;
            else
                n = currentColumn * lineCount + currentRow;

            return n < getItemCount() && currentRow < startRow + visibleCount;
        }

        @Override
        public Object next()
        {
            IControl control = null;

            // Keeps fetching while the control is null, which skips empty adapter cells. Once the
            // index reaches the item count, the loop breaks and returns whatever was fetched.
            while (control == null)
            {
                // Records the cell of the control being returned. performLayout reads these
                // offsets right after next().
                rowOffset = currentRow;
                columnOffset = currentColumn;

                int i, j;
                if (isVertical())
                {
                    i = currentColumn;
                    j = currentRow * columnCount;
                }
                else
                {
                    i = currentRow;
                    j = currentColumn * lineCount;
                }

                int index = i + j;
                if (adapter != null)
                {
                    control = adapter.getControl(index);
                    // Adapter controls get this view as their parent each time they are fetched.
                    if (control != null)
                        control.setParent(ChessView.this);
                }
                else
                    control = (IControl)Controls().get(index);

                if (index >= getItemCount())
                    break;

                // Moves to the next cell after the fetch and wraps back to startColumn on the next
                // row once visibleSpan cells are done.
                if (++currentColumn == (startColumn + visibleSpan))
                {
                    currentColumn = startColumn;
                    currentRow++;
                }
            }

            return control;
        }
    }
}
