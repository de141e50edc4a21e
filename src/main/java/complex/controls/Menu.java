/*
 * Base popup container that places itself beside a source element, clips its contents to a rounded
 * rectangle and forwards the chosen item to an executor. show records the executor and source,
 * clears the measured flag and asks MenuAnimator to show the menu. Each size change rebuilds the
 * clip path and moves the menu back inside the screen. onItemSelected passes the sender to the
 * stored executor.
 */
package complex.controls;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;

import complex.App;
import complex.controls.animation.MenuAnimator;
import complex.controls.style.MenuStyle;
import complex.controls.style.StyleData;
import complex.drawing.ContentAlignment;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;

public class Menu extends ActionContainer
{
    private IExecutor executor;
    
    private final Rectangle bounds = new Rectangle();
    
    private final Path clipPath = new Path();
    
    /**
     * Radius for the clip path and the drawn border; the border's shadow width is twice this
     * value.
     */
    protected int cornerRadius = App.toPixels(8);
    
    public Menu()
    {
        setStyle(StyleData.get(MenuStyle.class));
        setSupportLayerSoftware(true);
    }    

    /**
     * Sets pos to the top-left corner for a width x height menu placed against bounds, then clamps
     * it to the screen. For example, Center with bounds at x 100 and width 200 and a 150-wide menu
     * gives 100 + 100 - 75 = 125. Integer division drops odd halves. Alignments with no case leave
     * pos as it was before the clamp.
     */
    public static void alignTo(ContentAlignment align,Rectangle bounds,Point pos, int width, int height, int marginY)
    {
        switch(align)
        {
            case Center:
                pos.x = bounds.posX + bounds.width / 2 - width / 2;
                pos.y = bounds.posY + bounds.height / 2 - height / 2;
                break;
                
            case Bottom:
                pos.x = bounds.posX + (bounds.width - width) / 2;
                // Bottom and Top centre the menu horizontally and leave a marginY gap from the
                // source; the corner cases use no gap.
                pos.y = bounds.getBottom() + marginY;
                break;
                
            case Top:
                pos.x = bounds .posX + (bounds.width - width) / 2;
                pos.y = bounds .posY - height - marginY;
                break;
                
            case BottomLeft:
                pos.x = bounds.posX;
                pos.y = bounds.getBottom();
                break;
                
            case BottomRight:
                pos.x = bounds.getRight();
                pos.y = bounds.getBottom();
                break;
                
            case TopLeft:
                pos.x = bounds.posX - width;
                pos.y = bounds.posY - height;
                break;
            case TopRight:
                pos.x = bounds.posX;
                pos.y = bounds.posY - height;
                break;
        }
        
        clampToScreen(pos, width, height);
    }
    
    @Override
    protected void onSizeChanged()
    {
        // Lays out the children first; the clip path then uses the new size.
        updateLayout();

        getSize(bounds);
        Graphics.setRoundRectPath(clipPath, bounds, cornerRadius);

        // Takes the current position, clamps it and lays the view out there again, so a menu that
        // grows near a screen edge moves back inside.
        position.set(getLeft(), getTop());
        clampToScreen(position, getWidth(), getHeight());
        
        layout(position.x, position.y, position.x + getWidth(), position.y + getHeight());
    }
    
    public void show(IBoundsElement source, IExecutor listener, ContentAlignment align)
    {
        this.executor = listener;
        setActionComponent(source);
        setMeasured(false);

        MenuAnimator.instance.show(this, align);
        refresh();
    }
    
    private final Point position = new Point();
    
    // keeps the menu inside the screen with a fixed margin
    public static void clampToScreen(Point pos, int width, int height)
    {
        // Margins of 10 and 20 density units, converted to pixels for this screen.
        int xOffset =  App.toPixels(10);
        int yOffset =  App.toPixels(20);
        
        int maxWidth = App.getInstance().getRootWidth();
        int maxHeight = App.getInstance().getRootHeight();
        
        // The right and bottom edges are clamped before the left and top edges, so a menu larger
        // than the screen keeps its top-left margin. With a 1080-wide root, a 30-pixel margin, a
        // 400-wide menu and x 900: 900 + 400 > 1050, so x becomes 1080 - 400 - 30 = 650.
        if (pos.x + width > maxWidth - xOffset)
            pos.x = maxWidth - width - xOffset;

        if (pos.y + height > maxHeight - yOffset)
            pos.y = maxHeight - height - yOffset;
        
        if ( pos.x < xOffset)
            pos.x =  xOffset;
        
        if ( pos.y < yOffset)
            pos.y =  yOffset;
        
    }

    @Override
    protected void requestDockLayout()
    {
        super.requestDockLayout();
        // After a layout pass that finds the menu hidden, the element from getBoundsElement is
        // told the menu closed, if it implements IHideHandler.
        if (!isVisible() && getBoundsElement() instanceof IHideHandler)
            ((IHideHandler) getBoundsElement()).onHide();
    }
    
    protected void onItemSelected(Object sender)
    {
        // Nothing runs when no executor was given to show.
        if (executor != null)
            executor.execute(sender);
    }
    
    @Override
    public void onDraw(Canvas canvas)
    {
        synchronized (graphics)
        {
            MenuStyle style = (MenuStyle) getStyle();

            // The clip is saved and restored so that only the children are clipped; the border and
            // shadow are drawn after the restore and so can extend past the rounded edge.
            int saved = canvas.save();

            canvas.clipPath(clipPath, Region.Op.INTERSECT);
            super.onDraw(canvas);
            canvas.restoreToCount(saved);

            graphics.drawGradientRoundRectBorder(bounds, cornerRadius, cornerRadius, style.borderColor, style.shadowColor, cornerRadius * 2);
        }
    }
}
