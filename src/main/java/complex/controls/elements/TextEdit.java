/*
 * Wraps the platform single-line text field so it can sit in the library's containers and follow
 * its shared styles. It registers itself as a style handler and copies colours and text size from
 * the current TextEditStyle. It also records its layout rectangle, lets callers pin a fixed
 * measured size that later measure passes keep, reports text edits through a delegate, and draws
 * only on the main thread.
 */
package complex.controls.elements;

import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import complex.App;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.IControl;
import complex.controls.IStyleHandler;
import complex.controls.style.StyleData;
import complex.controls.style.TextEditStyle;
import complex.drawing.Rectangle;
import complex.shared.Delegate;
import complex.shared.IDelegate;

public class TextEdit extends EditText implements IControl, IStyleHandler {

    private final Rectangle bounds = new Rectangle();
    private Container container;
    /**
     * Once setSize has set it, onMeasure restores the previous measured size instead of keeping
     * the platform's result.
     */
    private boolean fixedSize;
    public IDelegate textChangedDelegate = new Delegate(this);
    private DockStyle dock = DockStyle.None;
    private TextEditStyle style;

    public TextEdit() {
        super(App.getInstance().getApplicationContext());
        this.fixedSize = false;
        TextEditStyle textEditStyle = (TextEditStyle) StyleData.get(TextEditStyle.class);
        // style starts null, so any non-null registered style is applied here.
        if (this.style != textEditStyle) {
            this.style = textEditStyle;
            onStyleChanged();
        }
        int side = App.toPixels((float) 4);
        int top = App.toPixels((float) 2);
        // Padding of 4 scaled pixels on the left and right, 2 on top and none at the bottom.
        setPadding(side, top, side, App.toPixels((float) 0));
        StyleData.addHandler(this);
        setSelectAllOnFocus(true);
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    public void setWidth(float width) {
        // Converts the width to pixels and keeps the current measured height.
        setSize(App.toPixels(width), getMeasuredHeight());
    }

    public void setSize(int width, int height) {
        this.fixedSize = true;
        // Sets the dimension at once and flags it as fixed, so later measure passes restore it.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.bounds.posX = left;
        this.bounds.posY = top;
        this.bounds.width = right - left;
        this.bounds.height = bottom - top;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The check matters because the platform constructor can report text before this class's
        // field initialisers run.
        if (this.textChangedDelegate != null) {
            ((Delegate) this.textChangedDelegate).invoke(null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The previous size is read before super.onMeasure overwrites it, so a fixed size survives
        // any measure spec.
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.fixedSize) {
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    public String getTextString() {
        return super.getText().toString();
    }

    @Override
    public void setParent(Container value) {
        this.container = value;
    }

    @Override
    public void setDock(DockStyle value) {
        this.dock = value;
    }

    public void setStyle(TextEditStyle value) {
        if (this.style == value) {
            return;
        }
        this.style = value;
        onStyleChanged();
    }

    @Override
    public DockStyle getDock() {
        return this.dock;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStyleChanged() {
        setBackgroundColor(this.style.color);
        setTextColor(this.style.borderColor);
        setTextSize(this.style.textSize);
        setHintTextColor(this.style.textColor);
    }

    @Override
    public void draw(Canvas canvas) {
        // Draw calls from any thread other than the main looper's are skipped, leaving the canvas
        // untouched.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            super.draw(canvas);
        }
    }
}
