package complex.messenger.controls;

import android.content.Intent;
import android.net.Uri;

import complex.App;
import complex.collections.Array;
import complex.contracts.messenger.Message;
import complex.controls.Component;
import complex.controls.ToolTip;
import complex.controls.animation.ClickEffect;
import complex.controls.animation.ClickEffectMode;
import complex.drawing.ContentAlignment;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.messenger.styles.MessageComponentStyle;
import complex.shared.Language;
import complex.shared.Utils;
import complex.shared.url.LinkParser;
import complex.shared.url.LinkType;
import complex.shared.url.Span;

/**
 * One message bubble: wraps the text into lines, colors outgoing and incoming bubbles differently,
 * opens links on touch and copies the text on long press.
 */
class MessageView$MessageComponent extends Component
{
	final MessageView messageView;
	private ClickEffect clickEffect;
	Message message;
	private boolean outgoing;
	private final Rectangle bubbleRect;
	private final Rectangle textRect;
	private Array lines;
	private int contentWidth;
	private int minWidth;

	public MessageView$MessageComponent(MessageView view, Message message)
	{
		this.messageView = view;
		this.clickEffect = new ClickEffect(this, ClickEffectMode.Quad, true);
		this.bubbleRect = new Rectangle();
		this.textRect = new Rectangle();
		this.minWidth = App.toPixels(100);
		this.message = message;
		this.outgoing = message.getSender().equals(view.item.contract.getName2());
		this.setPadding(10.0F, 10.0F, 10.0F, 10.0F);
		this.setStyle(view.componentStyle);
		this.setSupportLongPress(true);
		this.clickEffect.setClip(true);
	}

	/**
	 * Hit-tests against positions set by onDraw. Each line's band reaches half a font height above
	 * and below it, which covers the gap because lines are two font heights apart.
	 */
	private MessageView$Collocation findCollocation(float x, float y)
	{
		for (MessageView$Line line: (Iterable<MessageView$Line>)this.lines)
		{
			if (line.bounds.posY - this.messageView.componentStyle.titleFont.getHeight() / 2 <= y && line.bounds.getBottom() + this.messageView.componentStyle.titleFont.getHeight() / 2 >= y)
			{
				for (MessageView$Collocation c: (Iterable<MessageView$Collocation>)line.collocations)
				{
					if (c.bounds.posX <= x && c.bounds.getRight() >= x)
						return c;
				}
				// Only the first line whose band contains y is searched
				return null;
			}
		}
		return null;
	}

	@Override
	protected void onLongPress(float x, float y)
	{
		MessageView$Collocation c = this.findCollocation(x, y);
		// Presses on plain text or between words copy the whole message; presses on a link do
		// nothing here.
		if (c == null || c.span.type == LinkType.Text)
		{
			App.copyToClipboard("text", this.message.getText());
			ToolTip.instance.show(this, ContentAlignment.Top, Language.translate("copyToClipBoard"), this.message.getText(), 2130903046);
		}
	}

	@Override
	public boolean canTouch(float x, float y)
	{
		MessageView$Collocation c = this.findCollocation(x, y);
		// Touching a link opens it through a view intent; the method returns true in every case.
		if (c != null && c.span.type != LinkType.Text)
		{
			this.clickEffect.release();
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(c.span.text));
			if (c.span.type == LinkType.Ton)
				intent.setFlags(603979776);
			try
			{
				App.getActivity().startActivity(intent);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return true;
	}

	@Override
	protected void onTouchDown(float x, float y)
	{
	}

	@Override
	protected void onSizeChanged()
	{
		this.getClientRect(this.bubbleRect);
		int bubbleWidth = this.contentWidth + this.getPaddingHorizontal();
		// Outgoing messages are aligned to the right edge
		if (this.outgoing)
			this.bubbleRect.posX = this.bubbleRect.getRight() - bubbleWidth;
		this.bubbleRect.width = bubbleWidth;

		this.textRect.copyFrom(this.bubbleRect);
		// The paddings are negated, so subtracting them shrinks textRect. Example: a bubble at x
		// 0, width 300, with paddings of 30 gives text at x 30, width 240.
		int l = -this.getPaddingLeft();
		int t = -this.getPaddingTop();
		int r = -this.getPaddingRight();
		int b = -this.getPaddingBottom();
		this.textRect.posX -= l;
		this.textRect.posY -= t;
		this.textRect.width = this.textRect.width + r + l;
		this.textRect.height = this.textRect.height + b + t;
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec)
	{
		MessageView view = this.messageView;
		String text = this.message.getText();
		int maxChars = this.messageView.maxCharsPerLine;
		// Split the text into lines of at most maxChars characters, breaking overly long words
		Array lines = new Array();
		Array spans = LinkParser.parseLines(text);
		MessageView$Line line = new MessageView$Line(view, null);
		String lineText = "";
		for (Span span: (Iterable<Span>)spans)
		{
			String word = span.text;
			// A word that would push the line past maxChars starts a new line, unless the line is
			// still empty.
			if (lineText.length() > 0 && word.length() + lineText.length() > maxChars)
			{
				lines.add(line);
				line = new MessageView$Line(view, null);
				lineText = "";
			}
			StringBuilder builder = new StringBuilder().append(lineText);
			while (true)
			{
				lineText = builder.append(word).append(" ").toString();
				// Longer words are cut into maxChars pieces, one per line. Example with maxChars
				// 10: a 23-letter word fills two lines of 10 and leaves 3 letters to start the
				// next line.
				if (word.length() <= maxChars)
					break;
				line.collocations.add(new MessageView$Collocation(view, word.substring(0, maxChars), span));
				word = word.substring(maxChars);
				lines.add(line);
				line = new MessageView$Line(view, null);
				builder = new StringBuilder();
			}
			line.collocations.add(new MessageView$Collocation(view, word, span));
		}
		if (line.collocations.count() > 0)
			lines.add(line);
		this.lines = lines;

		// Each line takes two font heights, plus two more for the time row. Example: 3 lines at
		// font height 40 give 320 before padding.
		int linesHeight = this.lines.count() * this.messageView.componentStyle.titleFont.getHeight() * 2;
		int height = linesHeight + this.messageView.componentStyle.titleFont.getHeight() * 2;
		int contentWidth = 0;
		for (int i = 0; i < this.lines.count(); i++)
		{
			MessageView$Line l = (MessageView$Line)this.lines.get(i);
			l.bounds.width = 0;
			for (MessageView$Collocation c: (Iterable<MessageView$Collocation>)l.collocations)
			{
				// Every word adds one separator, including the last.
				l.bounds.width += c.bounds.width + l.view.separatorWidth;
			}
			l.bounds.height = this.messageView.componentStyle.titleFont.getHeight();
			contentWidth = Math.max(contentWidth, l.bounds.width);
		}
		// Bubbles are never narrower than 100 dp.
		this.contentWidth = Math.max(this.minWidth, contentWidth);
		this.setMeasuredSize(this.contentWidth + this.getPaddingHorizontal(), height + this.getPaddingVertical());
	}

	@Override
	public void onDraw(Graphics g)
	{
		MessageComponentStyle style = (MessageComponentStyle)this.getStyle();
		int color = this.outgoing ? style.warningColor : style.infoColor;
		float radius = App.toPixels(10);

		g.fillRoundRectRect(this.bubbleRect, radius, radius, color);

		int textY = textRect.posY;
		int lineHeight = style.titleFont.getHeight();
		for (int i = 0; i < this.lines.count(); i++)
		{
			MessageView$Line line = (MessageView$Line)this.lines.get(i);
			line.bounds.posX = this.textRect.posX;
			line.bounds.posY = textY;
			int collocationX = line.bounds.posX;
			for (MessageView$Collocation collocation: (Iterable<MessageView$Collocation>)line.collocations)
			{
				collocation.bounds.posX = collocationX;
				collocation.bounds.posY = line.bounds.posY;
				int textColor = collocation.view.componentStyle.textColor;
				if (collocation.span.type != LinkType.Text)
					textColor = collocation.view.componentStyle.accentColor;
				g.drawText(collocation.text, collocation.view.componentStyle.titleFont, collocation.bounds.posX, collocation.bounds.posY, textColor);
				collocationX += collocation.bounds.width + line.view.separatorWidth;
			}
			textY += 2 * lineHeight;
		}

		String text;
		long timestamp = this.message.getTimestamp();
		// Only the day of month is compared; when it differs from today's, the date is shown as
		// well as the time.
		if (Utils.dayOfMonth(timestamp) != Utils.dayOfMonth())
			text = MessageView.dateTimeFormat.format(timestamp);
		else
			text = MessageView.timeFormat.format(timestamp);
		// The time is right-aligned in the text area, one and a half body font heights above the
		// bubble bottom.
		g.drawText(text, style.bodyFont, this.textRect.getRight() - style.bodyFont.getTextWidth(text), this.bubbleRect.getBottom() - style.bodyFont.getHeight() * 1.5f, style.borderColor);
	}
}
