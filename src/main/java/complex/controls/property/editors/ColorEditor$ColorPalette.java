package complex.controls.property.editors;

import complex.controls.elements.FixedGroup;
import complex.controls.style.ColorSetStyle;
import complex.controls.style.StyleData;
import complex.controls.views.ChessView;
import complex.drawing.Graphics;

/**
 * Three-column grid with one button per entry of the ColorSetStyle colors, in that order. An empty
 * set gives no buttons.
 */
class ColorEditor$ColorPalette extends ChessView {
    final ColorEditor editor;
    private ColorSetStyle colorSetStyle;
    private FixedGroup group = new FixedGroup();
    int selectedColor;
    boolean updating = false;

    public ColorEditor$ColorPalette(ColorEditor colorEditor) {
        super();
        this.editor = colorEditor;
        setVertical(true);
        setVirtual(true);
        setColumnsCount(3);
        setRowHeight(30);
        setPadding(1.0f, 1.0f, 1.0f, 1.0f);
        this.colorSetStyle = (ColorSetStyle) StyleData.get(ColorSetStyle.class);
        int i = 0;
        while (true) {
            int[] backColors = this.colorSetStyle.colors;
            if (i < backColors.length) {
                ColorEditor$ColorPalette$ColorButton colorButton = new ColorEditor$ColorPalette$ColorButton(this, backColors[i]);
                // All buttons join one group, which keeps their checked states together.
                this.group.addChecked(colorButton);
                add(colorButton);
                i++;
            } else {
                return;
            }
        }
    }

    // 更新选中颜色
    public void updateSelectedColor(int color) {
        // 更新调色板选中颜色
        // 颜色不相同
        if (this.selectedColor == color) return;
        // 更新选中颜色
        this.selectedColor = color;
        // 是否被选中
        for (int i = 0; i < this.Controls().count(); i++) {
            // Every child is treated as a ColorButton; any other control added here would fail
            // this cast.
            ColorEditor$ColorPalette$ColorButton colorButton = (ColorEditor$ColorPalette$ColorButton) this.Controls().get(i);
            if (colorButton.isChecked()) {
                if (colorButton.color == this.selectedColor) {
                    continue;
                }
                colorButton.setChecked(false);
            } else {
                if (colorButton.color != this.selectedColor) {
                    continue;
                }
                // updating stops the button's onCheckedChanged from starting a track animation for
                // a change made in code.
                updating = true;
                colorButton.setChecked(true);
                updating = false;
            }
            // The loop stops at the first button whose state changes, so one call toggles at most
            // one button.
            break;
        }
    }

    @Override
    public void onDraw(Graphics g) {
    }


}
