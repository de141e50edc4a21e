package complex.controls.style;

import complex.drawing.Color;

/**
 * Slider track and thumb colors per theme.
 */
public class TrackStyle extends DefaultStyle
{
    public int trackColor, thumbColor;

    @Override
    protected void onInterpolate(IDefaultStyle value1, IDefaultStyle value2, float value3)
    {
        TrackStyle v1 = (TrackStyle)value1;
        TrackStyle v2 = (TrackStyle)value2;

        // Both colors are blended with the same factor, so track and thumb change theme together.
        trackColor = Color.blend (v1.trackColor, v2.trackColor, value3);
        thumbColor = Color.blend (v1.thumbColor, v2.thumbColor, value3);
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
        // The thumb color is identical in both themes. Only the track color darkens at night.
        thumbColor = Color.fromRgb (148, 169, 189);
    }
}
