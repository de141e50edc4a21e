/*
 * ChessView set up as a single-column vertical list whose row height of 50 is converted by
 * App.toPixels.
 */
package complex.controls.views;

import complex.shared.IData;

public class ListView extends ChessView
{
    public ListView()
    {
        setVertical(true);
        setColumnsCount(1);
        setRowHeight(50);
    }

    public ListView(IData data)
    {
        super(data);
    }
}
