/*
 * Toolbar style with a background color for each theme and a nested title style. Interpolation is
 * passed on to the title style, and resetDefaults gives the title the toolbar's own style name, so
 * both stay under one name.
 */
package complex.controls.style;

import android.graphics.Typeface;

import complex.drawing.Color;
import complex.drawing.Font;

public class ToolBarStyle extends DefaultStyle
{
    public final TitleStyle titleStyle = new TitleStyle ();

    @Override
    protected void onInterpolate(IDefaultStyle from, IDefaultStyle to, float fraction)
    {
        ToolBarStyle fromStyle = (ToolBarStyle)from;
        ToolBarStyle toStyle = (ToolBarStyle)to;

        titleStyle.interpolate (fromStyle.titleStyle, toStyle.titleStyle, fraction);
    }

    @Override
    protected void resetDefaults()
    {
        titleStyle.setStyleName (styleName);
    }

    @Override
    protected void applyDay()
    {
        color = Color.fromRgb (255, 255, 255);
    }

    @Override
    protected void applyNight()
    {
        color = Color.fromRgb (36, 47, 62);
    }

    /**
     * Label style for the toolbar title, whose text part is the bold TextStyle defined below.
     */
    public class TitleStyle extends LabelStyle
    {
        @Override
        protected DefaultTextStyle createTextStyle()
        {
            return new TextStyle ();
        }
    }

    public class TextStyle extends DefaultTextStyle
    {
        @Override
        protected void applyDay()
        {
            super.applyDay();
            textColor = Color.fromRgb (67, 76, 91);
        }

        @Override
        protected void resetDefaults()
        {
            // Replaces the font without calling the base resetDefaults, unlike applyDay and
            // applyNight here, which both call their base first.
            font = Font.create (20, Typeface.BOLD);
        }

        @Override
        protected void applyNight()
        {
            super.applyNight();
            textColor = Color.WHITE;
        }
    }
}
