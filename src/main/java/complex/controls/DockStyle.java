/*
 * Docking sides as bit flags, where Fill combines Top, Bottom, Left and Right and CenterHorizontal
 * has its own bit.
 */
package complex.controls;

public enum DockStyle {
    None(0),
    Top(1),
    Bottom(2),
    Left(4),
    Right(8),
    Fill(15),
    CenterHorizontal(16);

    private DockStyle(int flag) {
        this.flag = flag;
    }

    public final int flag;


    public static DockStyle[] getAll() {
        return DockStyle.values().clone();
    }
}
