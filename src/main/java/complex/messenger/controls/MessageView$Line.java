package complex.messenger.controls;

import complex.collections.Array;
import complex.drawing.Rectangle;

/**
 * One wrapped row of collocations; measure sets its width and height, and draw sets its position.
 * toString leaves a trailing space.
 */
class MessageView$Line
{
	final MessageView view;
	public final Array collocations;
	public final Rectangle bounds;

	MessageView$Line(MessageView view, MessageView$1 marker)
	{
		this.view = view;
		this.collocations = new Array();
		this.bounds = new Rectangle();
	}

	@Override
	public String toString()
	{
		String result = "";
		for (MessageView$Collocation c: (Iterable<MessageView$Collocation>)this.collocations)
			result = new StringBuilder().append(result).append(c.text).append(" ").toString();
		return result;
	}
}
