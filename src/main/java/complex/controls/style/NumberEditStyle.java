/*
 * Composite style for a number editor, pairing a text-edit style with a button style. Setting the
 * theme name forwards it to both children during resetDefaults, and onInterpolate blends each
 * child against the matching child of start and end.
 */
package complex.controls.style;

public class NumberEditStyle extends DefaultStyle {

    public final TextEditStyle textEditStyle;
    public final NumberEditStyle$ButtonStyle buttonStyle;

    public NumberEditStyle()
    {
        this.textEditStyle = new TextEditStyle();
        // Children are created once per instance and never replaced, so references to them stay
        // valid across theme changes.
        this.buttonStyle = new NumberEditStyle$ButtonStyle(this);
    }

    @Override
    protected void resetDefaults() {
        this.textEditStyle.setStyleName(this.styleName);
        this.buttonStyle.setStyleName(this.styleName);
    }

    @Override
    protected void onInterpolate(IDefaultStyle start, IDefaultStyle end, float value) {
        // Both casts require start and end to be NumberEditStyle.
        NumberEditStyle s = (NumberEditStyle)start;
        NumberEditStyle e = (NumberEditStyle)end;
        textEditStyle.interpolate(s.textEditStyle, e.textEditStyle, value);
        buttonStyle.interpolate(s.buttonStyle, e.buttonStyle, value);
    }

}
