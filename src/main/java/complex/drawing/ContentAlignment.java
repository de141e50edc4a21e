/*
 * Names text placements by bit value. Horizontal ones use 1, 2 and 4, vertical ones 8, 16 and 32,
 * and corners add one of each, so TopLeft is 9.
 */
package complex.drawing;

public enum ContentAlignment {

    Left(1),

    Center(2),

    Right(4),

    Top(8),

    Middle(16),

    Bottom(32),

    TopLeft(9),

    TopRight(12),

    BottomLeft(33),

    BottomRight(36);


    public static ContentAlignment[] cloneValues() {
        return values().clone();
    }

    private ContentAlignment(int value) {
        this.value = value;
    }

    private int value;


    public int getValue() {
        return value;
    }
}
