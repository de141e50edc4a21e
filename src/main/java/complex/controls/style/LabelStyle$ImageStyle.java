/*
 * Image part of a LabelStyle. After the base theme values, it takes its background from the
 * owner's foreground getter, so a LabelStyle subclass overriding that getter recolours the image
 * as well.
 */
package complex.controls.style;

public class LabelStyle$ImageStyle extends DefaultImageStyle {

    final LabelStyle owner;

    public LabelStyle$ImageStyle(LabelStyle owner) {
        this.owner = owner;
    }

    @Override
    protected void applyDay() {
        super.applyDay();
        backgroundColor = owner.getDayForegroundColor();
    }

    @Override
    protected void applyNight() {
        super.applyNight();
        backgroundColor = owner.getNightForegroundColor();
    }

}
