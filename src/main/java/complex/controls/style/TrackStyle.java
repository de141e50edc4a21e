/*
 * Style for a track control with a track color and a thumb color for each theme, blended together
 * when the theme is interpolated.
 */
package complex.controls.style;

import complex.drawing.Color;

public class TrackStyle extends DefaultStyle
{
    public int trackColor, thumbColor;

    @Override
    protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction)
    {
        TrackStyle fromStyle = (TrackStyle)from;
        TrackStyle toStyle = (TrackStyle)to;

        trackColor = Color.blend (fromStyle.trackColor, toStyle.trackColor, fraction);
        thumbColor = Color.blend (fromStyle.thumbColor, toStyle.thumbColor, fraction);
    }

    @Override
    protected void applyDay()
    {
        trackColor = Color.fromRgb (186, 207, 224);
        thumbColor = Color.fromRgb (148, 169, 189);
    }

    @Override
    protected void applyNight()
    {
        trackColor = Color.fromRgb (100, 117, 139);
        // The thumb color is the same in both themes, so interpolating leaves it unchanged and
        // only the track color shifts.
        thumbColor = Color.fromRgb (148, 169, 189);
    }
}
