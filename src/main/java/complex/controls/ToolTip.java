/*
 * Shows a floating tooltip with an optional icon, a title and a detail text, drawn on the app's
 * effect page as a rounded, shadowed box. show wraps the strings, sizes the box in endData and
 * places it next to the target element. It then animates the geometry from startData to endData
 * while fading in; currentData holds the interpolated rectangles and is what gets painted. When
 * the fade-in ends, a timer with delay 700 starts. Its tick, or a hide call, runs the animator
 * backwards, which only fades out; when that reverse run ends, the paint handler is removed and
 * showing is cleared.
 */
package complex.controls;

import android.graphics.Point;

import complex.App;
import complex.animations.Animator;
import complex.animations.IEndAnimation;
import complex.controls.style.StyleData;
import complex.controls.style.ToolTipStyle;
import complex.drawing.Color;
import complex.drawing.ContentAlignment;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.drawing.Size;
import complex.drawing.Svg;
import complex.shared.IImage;
import complex.shared.IObjectHandler;
import complex.shared.Images;
import complex.shared.Timer;
import complex.shared.url.LinkParser;

public class ToolTip extends Container implements IEndAnimation, IPaintHandler {

    /**
     * Geometry the show animation starts from: either what is on screen when show is called or, on
     * a fresh show, a displaced copy of endData.
     */
    private final Data startData;
    private final Data endData;
    /**
     * Interpolated geometry plus the text and icon actually painted; show writes the strings here
     * directly, so the content switches at once while only the box moves.
     */
    private final CurrentData currentData;

    private IObjectHandler timerHandler = this::onTimerTick;
    private Timer timer;
    private boolean showing = false;
    /**
     * Progress runs from 0 to 1; direction 1 shows and -1 hides, and this tooltip receives onFrame
     * and onEnd for every run.
     */
    private Animator animator = new Animator(this, 0f, 1f, 1);
    /**
     * Current opacity from 0 to 255, read by CurrentData.draw for every colour it paints.
     */
    int alpha;
    ToolTipStyle toolTipStyle;


    /**
     * Shared instance; each ToolTip still owns its own timer and animator.
     */
    public static final ToolTip instance = new ToolTip();

    public ToolTip() {
        startData = new Data(this);
        currentData = new CurrentData(this);
        endData = new Data(this);
        setStyle(toolTipStyle = (ToolTipStyle) StyleData.get(ToolTipStyle.class));
        timer = new Timer();
        timer.setDelay(700);
        timer.addListener(timerHandler);
    }

    @Override
    public void onEnd(Animator target, float val) {
        // Direction -1 means the fade-out finished, so painting stops and the next show counts as
        // fresh again.
        if (animator.getDirection() == -1) {
            App.getEffectPage().removePaintHandler(this);
            showing = false;
        } else {
            // Fade-in finished, so the timer now counts down to the automatic hide.
            timer.start();
        }
    }

    @Override
    public void onFrame(Animator target, float val) {
        alpha = (int) (255 * val);
        // Geometry is only interpolated while showing; when hiding, the box keeps its last
        // position and only alpha falls.
        if (animator.getDirection() > 0) {
            currentData.bounds.interpolate(startData.bounds, endData.bounds, val);
            currentData.titleBounds.interpolate(startData.titleBounds, endData.titleBounds, val);
            currentData.textBounds.interpolate(startData.textBounds, endData.textBounds, val);
        }
        App.getEffectPage().invalidateView();
    }

    // Hides the tooltip once the display delay has elapsed.
    private void onTimerTick(Object sender, Object args) {
        if (showing) {
            timer.stop();
            animator.startWithDirection(-1);
        }
    }

    /**
     * Cancels any pending auto-hide and begins a new forward animation toward the freshly computed
     * endData.
     */
    public void show(IBoundsElement element, ContentAlignment align, String text, String infoText, int iconResId) {
        timer.stop();
        // Line width in characters is the usable width divided by the width of one "D" in the
        // title font; with a 1080 px root, toPixels(70) of 210 and a 29 px glyph, that gives 30.
        int width = (App.getRootWidth() - App.toPixels(70)) / toolTipStyle.titleFont.getTextWidth("D");
        String formatTitle = LinkParser.wrapText(text, width, toolTipStyle.horizontalPadding);
        String formatInfo = LinkParser.wrapText(infoText, width, toolTipStyle.verticalPadding);
        // A wrapped result shorter than the input means text was cut, so a line with an ellipsis
        // is appended.
        if (formatTitle != null && formatTitle.length() < text.length())
            formatTitle = concat(formatTitle, "\n...");
        if (formatInfo != null && formatInfo.length() < infoText.length())
            formatInfo = concat(formatInfo, "\n...");
        // Taking the rectangles currently on screen lets a show issued while already visible
        // animate on from where the box is now.
        startData.copyFrom(currentData);


        {
            Svg icon = null;
            // -1 means no icon; each of the two blocks loads the resource separately, one for
            // currentData and one for endData.
            if (iconResId == -1) {
                icon = null;
            } else {
                icon = Images.loadSvg(iconResId);
            }
            Data shown = currentData;
            shown.text = formatTitle;
            shown.detailText = formatInfo;
            shown.icon = icon;
        }
        {
            Svg icon = null;
            if (iconResId == -1) {
                icon = null;
            } else {
                icon = Images.loadSvg(iconResId);
            }
            Data endData = this.endData;
            endData.text = formatTitle;
            endData.detailText = formatInfo;
            endData.icon = icon;
        }

        {
            Data endData = this.endData;
            int contentWidth = 0;
            int height = 0;
            if (endData.text != null) {
                // iconSize serves as a scratch Size for measuring text; the title uses style.font
                // and the detail uses titleFont, the same fonts draw uses.
                endData.owner.toolTipStyle.font.measure(endData.iconSize, endData.text);
                endData.titleBounds.setBounds(0, 0, endData.iconSize.width, endData.iconSize.height);
                contentWidth = endData.iconSize.width;
                // Example with spacing 6 and padding 12: a 100x20 title and an 80x40 detail give
                // contentWidth 100 and height 20+6+40+6=72, so bounds become 124x96; a 24x24 icon
                // adds 30 to the width, giving 154x96.
                height = endData.iconSize.height + endData.spacing;
            }
            if (endData.detailText != null) {
                endData.owner.toolTipStyle.titleFont.measure(endData.iconSize, endData.detailText);
                endData.textBounds.setBounds(0, 0, endData.iconSize.width, endData.iconSize.height);
                contentWidth = Math.max(contentWidth, endData.iconSize.width);
                height += endData.iconSize.height;
                if (endData.text != null) {
                    // Both text rects share the wider width, so the centred title lines up over
                    // the detail column.
                    endData.titleBounds.width = Math.max(endData.titleBounds.width, endData.textBounds.width);
                    // Together with the spacing added for the title, the gap between title and
                    // detail becomes 2*spacing, which matches the step draw uses.
                    height += endData.spacing;
                }
            }
            if (endData.icon != null) {
                contentWidth += endData.icon.getWidth() + endData.spacing;
                height = Math.max(height, endData.icon.getHeight());
            }
            endData.bounds.setBounds(0, 0, contentWidth + endData.padding * 2, height + endData.padding * 2);
        }


        final Point location = new Point();

        location.set(0, 0);
        // The element writes its position into the zeroed point; that point and the element size
        // form the anchor rect that Menu.alignTo places the box against, with 50dp passed as its
        // last argument.
        element.setLocation(location);
        Rectangle rect = new Rectangle(location.x, location.y, element.getWidth(), element.getHeight());
        Menu.alignTo(align, rect, location, endData.bounds.width, endData.bounds.height, App.toPixels(50));
        endData.bounds.posX = location.x;
        endData.bounds.posY = location.y;
        // A fresh show starts from endData moved 80dp and inflated by -50dp: upward for Top and
        // downward for Bottom. Any other alignment starts exactly at endData, so it only fades in.
        if (startData.bounds.isEmpty() || !showing) {
            startData.copyFrom(endData);
            switch (align) {
                case Top:
                    startData.offset(0, -App.toPixels(80), -App.toPixels(50));
                    break;
                case Bottom:
                    startData.offset(0, +App.toPixels(80), -App.toPixels(50));
                    break;
            }
        }
        showing = true;
        App.getEffectPage().addPaintHandler(this);
        animator.startWithDirection(1);
    }

    /**
     * Null parts become empty strings.
     */
    String concat(String s1, String s2) {
        return (s1 == null ? "" : s1) + (s2 == null ? "" : s2);
    }

    /**
     * Both paint entry points draw currentData.
     */
    @Override
    public void onPaint(Graphics g) {
        currentData.draw(g);
    }

    @Override
    public void onDraw(Graphics canvas) {
        currentData.draw(canvas);
    }

    /**
     * Does nothing when not showing; otherwise the fade-out starts at once instead of waiting for
     * the timer.
     */
    public void hide() {
        if (showing) {
            timer.stop();
            animator.startWithDirection(-1);
        }
    }


    /**
     * Geometry and content of one tooltip state; padding is 12dp and spacing is 6dp, both fixed at
     * construction.
     */
    class Data {
        protected String text;
        protected String detailText;
        protected IImage icon;
        public final Rectangle bounds;
        public final Rectangle titleBounds;
        public final Rectangle textBounds;
        protected final Size iconSize;
        protected final int padding;
        protected final int spacing;
        final ToolTip owner;

        Data(ToolTip tip) {
            owner = tip;
            bounds = new Rectangle();
            titleBounds = new Rectangle();
            textBounds = new Rectangle();
            iconSize = new Size();
            padding = App.toPixels(12);
            spacing = App.toPixels(6);
        }

        /**
         * Moves all three rects by x,y and inflates each by delta on both axes; show passes a
         * negative delta.
         */
        public void offset(int x, int y, int delta) {
            bounds.posX += x;
            bounds.posY += y;
            titleBounds.posX += x;
            titleBounds.posY += y;
            textBounds.posX += x;
            textBounds.posY += y;
            bounds.inflate(delta, delta);
            titleBounds.inflate(delta, delta);
            textBounds.inflate(delta, delta);
        }

        /**
         * Copies the three rectangles from d.
         */
        public void copyFrom(Data d) {
            bounds.copyFrom(d.bounds);
            titleBounds.copyFrom(d.titleBounds);
            textBounds.copyFrom(d.textBounds);
            text = text;
            detailText = detailText;
            icon = icon;
        }

    }

    class CurrentData extends Data {
        /**
         * Scratch rect for the shadow border, recomputed from bounds on every draw.
         */
        public final Rectangle backgroundBounds;
        final ToolTip tip;

        CurrentData(ToolTip tip) {
            super(tip);
            backgroundBounds = new Rectangle();
            this.tip = tip;
        }

        /**
         * From the interpolation, only the position of bounds and the sizes of the rects are used;
         * title and detail positions are recomputed here from bounds, padding and the icon.
         */
        public void draw(Graphics g) {
            float radius = App.toPixels(8f);
            g.fillRoundRectRect(bounds, radius, radius, Color.clampAlpha(tip.toolTipStyle.color, tip.alpha));
            float outset = App.toPixels(3f);
            backgroundBounds.copyFrom(bounds);
            backgroundBounds.inflate((int) outset, (int) outset);

            // The border runs 3dp outside the filled box, with 4dp passed as its width argument.
            g.drawGradientRoundRectBorder(backgroundBounds, radius, radius, Color.clampAlpha(tip.toolTipStyle.shadowColor, tip.alpha), Color.clampAlpha(tip.toolTipStyle.dropShadowColor, tip.alpha), App.toPixels(4f));

            int x = bounds.posX + padding;
            int y = bounds.posY + padding;
            // draw icon
            if (icon != null) {
                icon.draw(g.getCanvas(), x, y, 1, 1, Color.clampAlpha(tip.toolTipStyle.outlineColor, tip.alpha));
                // The icon pushes the text column right by its width plus spacing.
                x += icon.getWidth() + spacing;
            }

            if (text != null) {
                titleBounds.posX = x;
                titleBounds.posY = y;
                // draw title
                g.drawAlignedTextInRect(text, tip.toolTipStyle.font, titleBounds, Color.clampAlpha(tip.toolTipStyle.fillColor, tip.alpha), ContentAlignment.Center);
                y += titleBounds.height + spacing * 2;
            }
            if (detailText != null) {
                textBounds.posX = x;
                textBounds.posY = y;
                // draw text
                g.drawMultilineText(detailText, tip.toolTipStyle.titleFont, textBounds.posX, textBounds.posY, textBounds.width, Color.clampAlpha(tip.toolTipStyle.highlightColor, tip.alpha));
            }

        }

    }


}
