/*
 * Source of grid items for ChessView: how many items there are and the control at a given index.
 */
package complex.controls.views;

import complex.controls.IControl;

public interface IChessAdapter
{
    int getItemCount();
    IControl getControl(int index);
}
