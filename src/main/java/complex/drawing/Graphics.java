/*
 * Draws shapes, text and bitmaps onto an Android Canvas given through setCanvas, which must be
 * called before any drawing method. Every call reuses one Paint, first resetting the style, width
 * and color it needs. Calls also work in shared scratch Rect, RectF, Rectangle, Size and Vector2
 * fields plus one growable float buffer, so calls on one instance must not overlap. Gradient
 * borders are built from lines or rings one density step wide, their color blended from the start
 * color to the end color. save, translate, the clip methods and restore pass straight to the
 * canvas.
 */
package complex.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;

import complex.App;
import complex.controls.DockStyle;
import complex.shared.Vector2;

public class Graphics {

    public static Object LOCK = new Object();


    /**
     * The source rectangle is the whole bitmap, so the bitmap is scaled to fill target.
     */
    public void drawBitmap(Bitmap bitmap, RectF target, Paint paint) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        bitmapSrc.left = 0;
        bitmapSrc.top = 0;
        bitmapSrc.right = w;
        bitmapSrc.bottom = h;

        canvas.drawBitmap(bitmap, bitmapSrc, target, paint);
    }

    public void fillRect(float x, float y, float width, float height, int color) {

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    /**
     * Scratch objects are overwritten by each call that uses them, and clipRect also holds text
     * bounds in drawMultilineText.
     */
    private final Rect clipRect = new Rect();
    private final Rect bitmapSrc = new Rect();

    private final RectF tempRectF = new RectF();
    private final RectF borderRectF = new RectF();

    private final Rectangle tempRectangle = new Rectangle();
    private final Rectangle alignBox = new Rectangle();
    private final Size tempSize = new Size();
    private final Vector2 tempVector = new Vector2();

    /**
     * Created with anti-aliasing and round caps. drawLines switches the cap to BUTT, and it stays
     * so for later strokes.
     */
    private final Paint paint;


    /**
     * Draws dashes of length dashSize, separated by equal gaps, from (x1, y1) toward (x2, y2). A
     * dashSize of 0 or less draws a solid line.
     */
    public void drawDashedLine(float x1, float y1, float x2, float y2, int color, float borderWidth, float dashSize) {

        setupStroke(color, borderWidth);

        Vector2 delta;

        if (dashSize > 0) {

            delta = tempVector;
            delta.x = x2 - x1;
            delta.y = y2 - y1;

            float lineLength = delta.length();

            // Each dash and its gap take 2 × dashSize, so half the length over dashSize bounds the
            // dash count, and the extra 4 floats hold a short final piece. A 10-long line with
            // dashes of 3 reserves ceil(5 / 3) × 4 + 4 = 12 floats.
            int maxDashCount = (int) Math.ceil((lineLength * 0.5f) / dashSize);

            int bufferSize = (maxDashCount * 4 + 4);

            float[] buffer = ensureBuffer(bufferSize);

            // delta is tempVector, so after normalizing it is a unit direction that the next lines
            // scale to one dash.
            tempVector.normalize();

            delta.x *= dashSize;
            delta.y *= dashSize;

            int i = 0;

            // Each pass writes one segment of 4 floats and jumps past its gap. For length 7 and
            // dash 3 it draws 0–3 and leaves 1, and the tail below draws 6–7.
            while (lineLength >= dashSize) {

                buffer[i++] = x1;
                buffer[i++] = y1;
                buffer[i++] = x1 + delta.x;
                buffer[i++] = y1 + delta.y;

                x1 += delta.x * 2;
                y1 += delta.y * 2;

                lineLength -= dashSize * 2;
            }

            // A positive remainder shorter than a dash is drawn from the current start point to
            // (x2, y2), so the line reaches its endpoint.
            if (lineLength > 0) {

                buffer[i++] = x1;
                buffer[i++] = y1;
                buffer[i++] = x2;
                buffer[i++] = y2;
            }

            this.canvas.drawLines(buffer, 0, i, paint);

        } else {

            this.canvas.drawLine(x1, y1, x2, y2, paint);
        }
    }


    /**
     * Draws lines one density step apart, moving inward from each edge picked by the dockStyle
     * flags. A dockStyle of 0 draws nothing. With density 2 and width 6, the lines sit at 0, 2 and
     * 4 with blend factors 0, 0.5 and 1.
     */
    public void drawGradientBorder(Rectangle rect, int startColor, int endColor, float width, int dockStyle) {

        if (dockStyle != 0) {

            float x1 = rect.posX;
            float y1 = rect.posY;
            float w = rect.width;
            float h = rect.height;

            float step = App.getDensity();

            // Stroke width equals the step, so neighbouring lines touch without gaps.
            setupStroke(startColor, step);

            float drawPosLeft;
            float drawPosTop;
            float drawPosRight;
            float drawPosBottom;
            float amount;
            int color;
            int count;

            // Four edges at four floats each fill at most 16 floats per pass.
            float[] buffer = ensureBuffer(16);
            float x2 = (x1 + w);
            float y2 = (y1 + h);

            amount = 0;

            while (amount < width) {

                // When width is a whole number of steps, amount / (width − step) reaches 1 on the
                // last pass, so the innermost line gets endColor.
                color = Color.blend(startColor, endColor, amount / (width - step));
                count = 0;

                paint.setColor(color);

                if ((dockStyle & DockStyle.Left.flag) != 0) {

                    buffer[count++] = drawPosLeft = x1 + amount;
                    buffer[count++] = y1;

                    buffer[count++] = drawPosLeft;
                    buffer[count++] = y2;
                }

                if ((dockStyle & DockStyle.Right.flag) != 0) {

                    buffer[count++] = drawPosRight = x2 - (amount);
                    buffer[count++] = y1;

                    buffer[count++] = drawPosRight;
                    buffer[count++] = y2;
                }

                if ((dockStyle & DockStyle.Top.flag) != 0) {

                    buffer[count++] = x1;
                    buffer[count++] = drawPosTop = y1 + amount;

                    buffer[count++] = x2;
                    buffer[count++] = drawPosTop;
                }

                if ((dockStyle & DockStyle.Bottom.flag) != 0) {

                    buffer[count++] = x1;
                    buffer[count++] = drawPosBottom = y2 - (amount);

                    buffer[count++] = x2;
                    buffer[count++] = drawPosBottom;
                }

                canvas.drawLines(buffer, 0, count, paint);

                amount += step;
            }
        }
    }

    public void drawRoundRectStroke(Rectangle rect, float corners, int color, float border) {
        setupStroke(color, border);
        rect.toRectF(tempRectF);
        canvas.drawRoundRect(tempRectF, corners, corners, this.paint);
    }

    /**
     * Draws each line with the top-left of its measured bounds at (x, cy), moving down twice the
     * font height per line. A line wider than w is cut with an ellipsis at its end. Bounds come
     * from the trimmed line, but the untrimmed line is drawn.
     */
    public void drawMultilineText(String text, Font font, int x, int y, int w, int textColor) {

        float cy;

        if (text != null) {

            paint.set(font);
            paint.setColor(textColor);

            cy = y;

            String[] lines = text.split("\n");
            float lineSpacing = font.getHeight() * 2;

            for (String line : lines) {

                String trimmed = line.trim();

                if (trimmed == "") trimmed = "p";

                clipRect.left = 0;
                clipRect.top = 0;
                clipRect.right = 100;
                clipRect.bottom = 100;

                paint.getTextBounds(trimmed, 0, trimmed.length(), clipRect);

                if (w < clipRect.width()) {

                    line = TextUtils.ellipsize(line, font, w, TextUtils.TruncateAt.END).toString();
                }

                // Subtracting the bounds' left and top turns the top-left position into the origin
                // and baseline that drawText expects.
                canvas.drawText(line, x - clipRect.left, cy - clipRect.top, this.paint);

                cy += lineSpacing;
            }
        }
    }

    /**
     * Measures the whole text with Font.measure, then lets Rectangle.alignInside place a box of
     * that size inside (x, y, w, h). The text is drawn from the placed box's corner, with its
     * width as the ellipsis limit.
     */
    public void drawAlignedText(String text, Font font, int x, int y, int w, int h, int textColor,
                                ContentAlignment align) {

        if (text != null) {

            font.measure(tempSize, text);

            Rectangle alignTo = alignBox;

            alignTo.posX = x;
            alignTo.posY = y;
            alignTo.width = w;
            alignTo.height = h;

            Rectangle aligned = tempRectangle;

            Rectangle.alignInside(aligned, alignTo, tempSize.width, tempSize.height, align);

            drawMultilineText(text, font, aligned.posX, aligned.posY, aligned.width, textColor);
        }
    }

    public void fillCircle(float x, float y, float radius, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(x, y, radius, paint);
    }

    /**
     * A color of 0 is fully transparent, so the drawing is skipped.
     */
    public void fillRectF(RectF rect, int color) {

        if (color != 0) {
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(color);
            this.canvas.drawRect(rect, this.paint);
        }
    }

    /**
     * w and h become right and bottom edges, and the arc is not joined to the centre.
     */
    public void drawArc(float x1, float y1, float w, float h, float start, float span, int color, float border) {
        setupStroke(color, border);
        tempRectF.set(x1, y1, w + x1, h + y1);
        canvas.drawArc(tempRectF, start, span, false, paint);
    }


    public void drawCheckMark(float x1, float y1, float size, float border, int color) {

        setupStroke(color, border);

        // Two strokes meet at (cornerX, cornerY): a short one rising to the left and a longer one
        // rising to the right, both in proportion to size.
        float shortReach = size * 0.2f;
        float cornerX = x1 - size * 0.05f;
        float cornerY = y1 + shortReach;

        canvas.drawLine(cornerX - shortReach, cornerY - size * 0.3f, cornerX, cornerY, paint);
        canvas.drawLine(cornerX, cornerY, cornerX + size * 0.4f, cornerY - size * 0.5f, paint);
    }

    public void drawLine(float x1, float y1, float x2, float y2, int color, float border) {

        setupStroke(color, border);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    public void drawCircleStroke(float x, float y, float radius, int color, float border) {

        setupStroke(color, border);
        canvas.drawCircle(x, y, radius, paint);
    }

    public Graphics() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Every stroke method goes through here, leaving the shared paint in STROKE style until
     * another call changes it.
     */
    private void setupStroke(int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
    }


    public Canvas getCanvas() {
        return canvas;
    }


    private Canvas canvas;


    /**
     * The shift lasts until restore returns to a count saved before it.
     */
    public void translate(float dx, float dy) {
        canvas.translate(dx, dy);
    }


    public void setCanvas(Canvas value) {
        canvas = value;
    }

    public void fillRectangle(Rectangle rect, int color) {
        if (color != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            rect.toRect(clipRect);
            canvas.drawRect(clipRect, paint);
        }
    }

    public void fillRoundRect(float x1, float y1, float w, float h, float rx, float ry, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        tempRectF.set(x1, y1, w + x1, h + y1);
        this.canvas.drawRoundRect(tempRectF, rx, ry, paint);
    }

    public void fillRoundRectF(RectF rect, float rx, float ry, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRoundRect(rect, rx, ry, paint);
    }

    public void fillRoundRectUniform(RectF rect, float radius, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    public void fillRoundRectRect(Rectangle rect, float rx, float ry, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        rect.toRectF(tempRectF);
        canvas.drawRoundRect(tempRectF, rx, ry, paint);
    }

    // Draws a gradient border inward, then fills the remaining inner area.
    public void drawGradientRoundRectFill(Rectangle rect, float rx, float ry, int startColor, int endColor,
                                          int fillColor, float width) {

        float step = App.getDensity();

        setupStroke(startColor, step);
        rect.toRectF(tempRectF);

        float amount = 0;

        // Each ring is drawn, then tempRectF shrinks by step on every side while the radii stay
        // the same. With width 6 and step 2, rings sit at insets 0, 2 and 4, and the fill covers
        // the rect inset by 6.
        while (amount < width) {

            int blend = Color.blend(startColor, endColor, amount / (width - step));

            paint.setColor(blend);

            canvas.drawRoundRect(tempRectF, rx, ry, paint);

            tempRectF.inset(step, step);

            amount += step;
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawRoundRect(tempRectF, rx, ry, paint);
    }


    /**
     * Intersects the current clip with path. An exception is printed and drawing goes on.
     */
    public void clipPath(Path path) {

        try {

            canvas.clipPath(path, Region.Op.INTERSECT);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void drawGradientRoundRectStroke(RectF rect, float rx, float ry, int startColor, int endColor, float width) {

        float step = App.getDensity();

        setupStroke(startColor, step);
        // Copying into tempRectF keeps the caller's rect from being inset.
        tempRectF.set(rect);

        float amount = 0;

        while (amount < width) {

            int blend = Color.blend(startColor, endColor, amount / (width - step));

            paint.setColor(blend);

            canvas.drawRoundRect(tempRectF, rx, ry, paint);

            tempRectF.inset(step, step);

            amount += step;
        }
    }

    /**
     * The clip stays until restore, so it is paired with save.
     */
    public void clipToRectangle(Rectangle rect) {
        rect.toRect(clipRect);
        canvas.clipRect(clipRect);
    }

    public void drawGradientRoundRectBorder(Rectangle rect, float rx, float ry, int startColor, int endColor,
                                            float width) {

        // borderRectF is kept apart from tempRectF, which the stroke method copies into and then
        // insets.
        rect.toRectF(borderRectF);

        drawGradientRoundRectStroke(borderRectF, rx, ry, startColor, endColor, width);
    }

    public void drawText(String text, Font font, float x, float y, int textColor) {
        if (text != null) {
            paint.set(font);
            paint.setColor(textColor);
            // y is the top of the text, and the baseline goes one font height, the height of "i",
            // below it.
            canvas.drawText(text, x, y + font.getHeight(), paint);
        }
    }

    public void drawAlignedTextInRect(String text, Font font, Rectangle rect, int textColor, ContentAlignment
            align) {
        drawAlignedText(text, font, rect.posX, rect.posY, rect.width, rect.height, textColor, align);
    }

    /**
     * count is a number of floats, four per segment.
     */
    public void drawLines(float[] lines, int offset, int count, int color, float size) {
        paint.setStrokeCap(Paint.Cap.BUTT);
        setupStroke(color, size);
        canvas.drawLines(lines, offset, count, paint);
    }


    /**
     * The buffer grows only when too small, so the returned array may be longer than count and
     * still hold values from earlier calls. Callers pass their own count to drawLines.
     */
    public float[] ensureBuffer(int count) {

        if (buffer == null || buffer.length < count) {
            buffer = new float[count];
        }

        return buffer;
    }

    private float[] buffer;

    /**
     * Radii are clamped to between 0 and half of each side. The path starts on the right edge
     * below the top-right corner and runs counterclockwise through the corners marked TR, TL, BL
     * and BR. For a 100 × 40 rect with round 30, ry drops to 20, leaving straight runs of 40
     * across and 0 down.
     */
    public static void setRoundRectPath(Path path, Rectangle rect, float round) {

        float rx = round;
        float ry = round;

        float x = rect.posX;
        float y = rect.posY;
        float right = rect.getRight();
        float bottom = rect.getBottom();
        float w = right - x;
        float h = bottom - y;

        path.reset();

        if (rx < 0)
            rx = 0;

        if (ry < 0)
            ry = 0;

        if (rx > w / 2)
            rx = w / 2;

        if (ry > h / 2)
            ry = h / 2;

        w -= 2 * rx;
        h -= 2 * ry;

        path.moveTo(right, y + ry);
        path.rQuadTo(0, -ry, -rx, -ry); // TR
        path.rLineTo(-w, 0);
        path.rQuadTo(-rx, 0, -rx, ry); //TL
        path.rLineTo(0, h);
        path.rQuadTo(0, ry, rx, ry); //BL
        path.rLineTo(w, 0);
        path.rQuadTo(rx, 0, rx, -ry); //BR
        path.rLineTo(0, -h);
        path.close();
    }

    /**
     * Returns the count that restore needs to undo translate and clip calls made after it.
     */
    public int save() {
        return canvas.save();
    }

    public void restore(int count) {
        canvas.restoreToCount(count);
    }
}
