/*
 * Shows a single text value aligned inside its client rectangle. Font and colour are resolved in
 * layers: an explicit value first, then the parent or the style, then a default. A change to the
 * text clears the measured flag and repaints, so the next layout measures the text plus padding
 * again. Text, alignment, colour and font are written to and read from an IData store.
 */
package complex.controls.elements;

import complex.controls.Component;
import complex.controls.style.DefaultTextStyle;
import complex.drawing.ContentAlignment;
import complex.drawing.Font;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.drawing.Size;
import complex.shared.IData;
import complex.shared.Text;

public class TextComponent extends Component {

    /**
     * Client rectangle, refreshed on each resize; drawing aligns the text inside it, and
     * subclasses use it for outlines.
     */
    protected final Rectangle textBounds = new Rectangle();
    private ContentAlignment alignment = ContentAlignment.Center;
    /**
     * Zero means unset, so the colour lookup falls through to the parent and then the style.
     */
    private int foreColor;
    private Font font;
    private Text text;
    /**
     * Scratch size filled by the font's measure call during onMeasure.
     */
    private final Size textSize = new Size();

    public TextComponent() {
        this((String) null);
    }

    public TextComponent(String value) {
        this.text = new Text(value);
        // Marking the component unmeasured before invalidating makes the next pass call onMeasure
        // for the new text.
        this.text.onChanged.add((a, b) -> {
            setMeasured(false);
            invalidateView();
        });
    }

    public TextComponent(IData data) {
        super(data);
    }

    @Override
    protected void onSizeChanged() {
        getClientRect(this.textBounds);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is replaced by text width plus padding, while height starts at the current
        // measured height and only grows; e.g. text 80 wide with 8 padding measures 88 wide. With
        // no font the width becomes zero.
        int width = 0;
        int height = getMeasuredHeight();
        if (getFont() != null) {
            Font measureFont = getFont();
            if (measureFont != null) {
                measureFont.measure(this.textSize, getText());
            }
            width = Math.max(0, this.textSize.width + getPaddingHorizontal());
            height = Math.max(height, this.textSize.height + getPaddingVertical());
        }
        setMeasuredSize(width, height);
    }

    public ContentAlignment getAlignment() {
        return this.alignment;
    }

    /**
     * Resolution order: the explicit font, then the style's font, then the library default.
     */
    public Font getFont() {
        Font font = this.font;
        if (font != null) {
            return font;
        }
        DefaultTextStyle textStyle = (DefaultTextStyle) getStyle();
        if (textStyle != null) {
            return textStyle.font;
        }
        return Font.getDefault();
    }

    public int getForeColor() {
        int color = this.foreColor;
        if (color != 0) {
            return color;
        }
        // A parent implementing ITextStyle can tint its text children; a zero from it counts as no
        // colour.
        int parentColor = getParent() instanceof ITextStyle ? ((ITextStyle) getParent()).getTextColor() : 0;
        if (parentColor != 0) {
            return parentColor;
        }
        DefaultTextStyle style = (DefaultTextStyle) getStyle();
        if (style != null) {
            // A component that is disabled anywhere up the tree uses the style's secondary colour.
            return isEnabledInTree() ? style.textColor : style.secondaryTextColor;
        }
        return 0;
    }

    public String getText() {
        return this.text.getText();
    }

    @Override
    protected void onLoaded() {
        super.onLoaded();
        // Attaches the change listener again after loading, because load replaces the text object
        // with the stored one.
        this.text.onChanged.add((a, b) -> {
            setMeasured(false);
            invalidateView();
        });
    }

    public void setAlignment(ContentAlignment value) {
        this.alignment = value;
    }

    public void setText(String value) {
        this.text.setAppendText(value);
    }

    public void setTextValue(String value) {
        this.text.setId(value);
    }

    @Override
    public void onDraw(Graphics graphics) {
        if (getText() != null) {
            graphics.drawAlignedTextInRect(getText(), getFont(), this.textBounds, getForeColor(), this.alignment);
        }
    }

    @Override
    public String toString() {
        return this.text.getText();
    }

    @Override
    protected void load(IData data) {
        super.load(data);
        this.text = (Text) data.get("text");
        // On load the alignment comes back as an Integer that indexes the enum's values array.
        this.alignment = ContentAlignment.cloneValues()[((Integer) data.get("alignment")).intValue()];
        this.foreColor = ((Integer) data.get("foreColor")).intValue();
        this.font = (Font) data.get("font");
    }

    @Override
    protected void save(IData data) {
        super.save(data);
        data.set("text", this.text);
        data.set("alignment", this.alignment);
        data.set("foreColor", this.foreColor);
        data.set("font", this.font);
    }

    @Override
    protected Class getStyleClass() {
        return DefaultTextStyle.class;
    }
}
