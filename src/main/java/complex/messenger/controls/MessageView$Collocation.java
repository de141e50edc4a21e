package complex.messenger.controls;

import complex.drawing.Rectangle;
import complex.shared.url.Span;

/**
 * One word or word fragment with its link span; the width is measured in the title font, and the
 * position is set while drawing.
 */
class MessageView$Collocation
{
	final MessageView view;
	public final Rectangle bounds;
	public final String text;
	public final Span span;

	public MessageView$Collocation(MessageView view, String text, Span span)
	{
		this.view = view;
		this.bounds = new Rectangle();
		this.text = text;
		this.span = span;
		this.bounds.width = view.componentStyle.titleFont.getTextWidth(text);
	}
}
