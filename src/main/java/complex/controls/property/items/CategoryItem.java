/*
 * Draws a category header row. The category id is the text, with a rounded highlight pill behind
 * it and thick diagonal stripes across the full width. onSizeChanged measures the text and places
 * the pill, so onDraw only paints.
 */
package complex.controls.property.items;

import complex.App;
import complex.controls.elements.TextComponent;
import complex.controls.property.infos.CategoryInfo;
import complex.controls.property.style.CategoryStyle;
import complex.controls.style.StyleData;
import complex.drawing.Font;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.drawing.Size;

public class CategoryItem extends TextComponent {

	/**
	 * This is the pill's rectangle and hides the inherited textBounds, which onSizeChanged reads
	 * as super.textBounds.
	 */
	private final Rectangle textBounds = new Rectangle();
	private int indent = App.toPixels(20);
	
	public CategoryItem(CategoryInfo category) {
		super(category.getUniqueId());
		
		setMeasuredHeight(35);
		setStyle(StyleData.get(CategoryStyle.class));
		
	}
	
	@Override
	protected void onSizeChanged() {
		super.onSizeChanged();
		
		Size textSize = new Size();
		
		Font font = getFont();
		if(font != null) 
			font.measure(textSize, getText());
		
		Rectangle.alignInside(textBounds, super.textBounds, textSize.width, textSize.height, getAlignment());
		// The pill grows past the measured text by scaled margins of 12 and 8.
		textBounds.inflate(App.toPixels(12), App.toPixels(8));
		
	}
	
	@Override
	public void onDraw(Graphics g) {
		CategoryStyle style = (CategoryStyle)getStyle();
		float width = getWidth();
		float height = getHeight();
		
		// linhas inclinadas repetidas por toda a largura do item
		float step = 3.0f * indent;
		// For example, with an indent of 20 pixels the step is 60, and a width of 300 gives ceil(5
		// + 1), which is 6 lines. The extra line covers the slant at the right edge.
		int lineCount = (int)Math.ceil(width / step + 1.0f);
		float[] points = g.ensureBuffer(lineCount * 4);
		float x = 0.0f;
		// The lines start above the row and end below it, so the wide strokes cover the top and
		// bottom edges.
		float top = 0.0f - indent;
		float bottom = height + indent;
		float shift = 0.0f / step;
		int index = 0;
		for(int i = 0; i < lineCount; i++) {
			float nextX = x + step + shift;
			points[index++] = x;
			points[index++] = top;
			points[index++] = nextX;
			points[index++] = bottom;
			x = nextX;
		}
		g.drawLines(points, 0, index, style.highlightColor, indent);
		
		// A radius of half the height gives the pill rounded ends.
		g.fillRoundRectRect(textBounds, textBounds.height/2, textBounds.height/2, style.highlightColor);
		// The text is drawn last so it sits on top of the stripes and the pill.
		super.onDraw(g);
	}
	
}
