/*
 * Theme names. StyleData uses each ordinal as an index into its three style sets, so the order and
 * count here must match that list; getAll hands callers their own array copy.
 */
package complex.controls.style;

public enum StyleName {

    None,
    Day,
    Night,
    ;

    public static StyleName[] getAll() {
        return StyleName.values().clone();
    }

}
