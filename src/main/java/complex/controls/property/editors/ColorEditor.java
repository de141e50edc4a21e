package complex.controls.property.editors;

import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.IControl;
import complex.controls.property.infos.PropertyInfo;
import complex.controls.property.style.ColorEditorStyle;
import complex.controls.style.StyleData;

/**
 * Expandable color editor: a gradient track docked on top, with a grid of preset color buttons
 * placed below it.
 */
public class ColorEditor extends Container implements IExpandableEditor {
    final ColorEditorStyle colorStyle = (ColorEditorStyle) StyleData.get(ColorEditorStyle.class);
    float alpha;
    PropertyInfo info;
    ColorEditor$ColorTrack track;
    ColorEditor$ColorPalette palette;

    public ColorEditor() {
        setMeasuredWidth(150.0F);
        setVirtual(true);
        track = new ColorEditor$ColorTrack(this);
        track.setDock(DockStyle.Top);
        add(track);
        palette = new ColorEditor$ColorPalette(this);
        add((IControl) palette);
    }

    @Override
    public void setOpacity(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setInfo(PropertyInfo info) {
        this.info = info;
        int value = (int) info.getValue();
        // An unchanged color returns early, so the palette is not re-synced and the same value is
        // not assigned again.
        if (track.selectedColor == value) return;
        track.selectedColor = value;
        palette.updateSelectedColor(track.selectedColor);
        track.updateThumbRect();
        // track.editor is this editor, so the selected color is written back through the info set
        // above.
        if (track.editor.info == null) return;
        track.editor.info.assignValue(track.selectedColor);
    }

    @Override
    protected void performLayout() {
        super.performLayout();
        // The palette is placed by hand under the track's bottom edge and spans the client width.
        palette.layout(getPaddingLeft(), track.getBottom(), getWidth() - getPaddingHorizontal(), track.getBottom() + palette.getMeasuredHeight());
    }

    @Override
    public int getExpandedHeight() {
        // The palette is measured first so the returned height matches its current rows of
        // buttons.
        palette.measure(0, 0);
        return palette.getMeasuredHeight();
    }
}
