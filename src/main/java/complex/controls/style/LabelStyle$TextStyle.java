/*
 * Text part of a LabelStyle, taking its font and both text colours from the owner. Because the
 * owner's methods are virtual, a LabelStyle subclass changes this part's look without subclassing
 * it.
 */
package complex.controls.style;

public class LabelStyle$TextStyle extends DefaultTextStyle {

    final LabelStyle owner;

    public LabelStyle$TextStyle(LabelStyle owner) {
        this.owner = owner;
    }

    @Override
    protected void resetDefaults() {
        super.resetDefaults();
        // Runs on every setStyleName after the base reset, so the owner's font replaces the base
        // default each time the theme is applied.
        font = owner.createFont();
    }

    @Override
    protected void applyDay() {
        super.applyDay();
        textColor = owner.getDayForegroundColor();
        secondaryTextColor = owner.getDaySecondaryColor();
    }

    @Override
    protected void applyNight() {
        super.applyNight();
        textColor = owner.getNightForegroundColor();
        secondaryTextColor = owner.getNightSecondaryColor();
    }

}
