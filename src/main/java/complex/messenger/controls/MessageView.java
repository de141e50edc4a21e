/*
 * Shows one member's conversation as a vertical scroll list of message bubbles, one
 * MessageComponent per Message in the member's list. It listens to that list's Added and cleared
 * events and applies the changes in deferred runnables. totalHeight holds content height minus
 * viewport height and serves as the scroll range; scrollPosition.y runs negative, so -totalHeight
 * is the bottom. Every layout stacks the bubbles and marks any unseen message that is fully
 * visible as watched, lowering the item's unread count. Each bubble wraps its text into rows of at
 * most maxCharsPerLine characters, a value derived from the view's width.
 */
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
import complex.controls.style.StyleData;
import complex.controls.views.ScrollView;
import complex.drawing.ContentAlignment;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.messenger.styles.MessageComponentStyle;
import complex.messenger.styles.MessageViewStyle;
import complex.shared.Language;
import complex.shared.Utils;
import complex.shared.url.LinkParser;
import complex.shared.url.LinkType;
import complex.shared.url.Span;

import java.text.SimpleDateFormat;

public class MessageView extends ScrollView
{
	/**
	 * Shared formatters used by every bubble's onDraw to print the message time.
	 */
	static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("d MMM HH:mm");


	MemberItem item;
	MessageComponentStyle componentStyle;
	/**
	 * Width of "-" in the title font, used as the gap after each word in a row.
	 */
	int separatorWidth;
    /**
     * Content height minus viewport height; negative when all messages fit on screen.
     */
    private int totalHeight;
	private boolean laidOut;
	/**
	 * Starts at 25 and is recomputed from the view's width on every size change.
	 */
	int maxCharsPerLine;
	private final Rectangle contentRect;

	public MessageView(MemberItem item)
	{
		this.item = item;
		this.componentStyle = (MessageComponentStyle)StyleData.get(MessageComponentStyle.class);
		this.separatorWidth = this.componentStyle.titleFont.getTextWidth("-");
		this.laidOut = false;
		this.maxCharsPerLine = 25;
		this.contentRect = new Rectangle();
		for (Message m: (Iterable<Message>)item.member.messages)
			this.add(new MessageComponent(this, m));
		this.item.member.messages.Added.add((sender, m) -> this.onMessageAdded(sender, (Message)m));
		this.item.member.messages.cleared.add((sender, args) -> this.onMessagesCleared(sender, args));

		this.setStyle(StyleData.get(MessageViewStyle.class));
		this.setPadding(10.0F, 0.0F, 10.0F, 0.0F);
	}

	/**
	 * Measures every bubble and adds its height plus vertical spacing. Example: three bubbles of
	 * 100px with 10px spacing in a 500px viewport give 330 - 500 = -170.
	 */
	private int computeContentHeight()
	{
		int totalHeight = 0;
		for (int i = 0; i < this.Controls().count(); i++)
		{
			MessageComponent el = (MessageComponent)this.Controls().get(i);
			el.measure(0, 0);
			int rawHeight = el.getMeasuredHeight();
			totalHeight += this.getVerticalSpacing() + rawHeight;
		}
		totalHeight -= this.contentRect.height;
		return totalHeight;
	}

	@Override
	protected void onSizeChanged()
	{
		// The client rect has to be refreshed first, because both the row width below and
		// computeContentHeight read it.
		this.getClientRect(this.contentRect);
		// Example: 400px content width, 20px padding, 20dp taken as 40px and "D" 10px wide give
		// (400 - 20 - 40) / 10 = 34 characters per row.
		this.maxCharsPerLine = (this.contentRect.width - this.getPaddingHorizontal() - App.toPixels(20)) / this.componentStyle.titleFont.getTextWidth("D");
		this.totalHeight = this.computeContentHeight();
		super.onSizeChanged();
	}

	@Override
	protected float getScrollRange()
	{
		return this.totalHeight;
	}

	@Override
	protected void performLayout()
	{
		// On the first layout start scrolled to the newest message
		if (!this.laidOut && this.totalHeight > 0)
			this.scrollPosition.y = -this.totalHeight;

		this.laidOut = true;
		int x = this.contentRect.posX;
		// Bubbles are placed from the top shifted by the negative scroll offset.
		int y = this.contentRect.posY + (int)this.scrollPosition.y;
		// When the content fits, y moves down by the unused height, so the list sits at the bottom
		// of the viewport.
		if (this.totalHeight < 0)
			y -= this.totalHeight;
        for (int i = 0; i < this.Controls().count(); i++)
        {
            MessageComponent el = (MessageComponent)this.Controls().get(i);
            int rawHeight = el.getMeasuredHeight();
			el.setBounds(x, y, this.contentRect.width, el.getMeasuredHeight());
			// A message fully inside the visible area counts as read
			if (this.isVisibleInTree() && !el.message.isSeen() && el.getTop() >= this.contentRect.posY && el.getBottom() <= this.contentRect.getBottom())
			{
				el.message.setWatched(true);
				// Each message is counted once, because it is only processed while isSeen() is
				// false.
				this.item.setUnreadCount(this.item.getUnreadCount() - 1);
				this.item.member.updateMessage(el.message);
			}
            y += this.getVerticalSpacing() + rawHeight;
        }
	}

	private void onMessageAdded(Object sender, Message message)
	{
		App.runDelayed(() -> {
			// The decision is made before the new bubble changes totalHeight: follow to the bottom
			// only when already within 10dp of it or still scrolling.
			boolean scroll = this.scrollPosition.y <= -this.totalHeight + App.toPixels(10) || this.isScrolling();
			this.add(new MessageComponent(this, message));
			this.totalHeight = this.computeContentHeight();
			this.updateLayout();
			if (scroll)
				this.animateTo(300, 0, -this.totalHeight);
		}, 0);
	}

	private void onMessagesCleared(Object sender, Object args)
	{
		App.runDelayed(() -> {
			// Zeroed directly, since there are no children left to measure.
			this.totalHeight = 0;
			this.clearControls();
			this.updateLayout();
		}, 0);
	}

	@Override
	public void refresh()
	{
		super.refresh();
		this.updateLayout();
	}

	/**
	 * A single message bubble, aligned by whether the local contract sent it, with links that can
	 * be tapped and text that can be copied on long press.
	 */
	static class MessageComponent extends Component
	{
		final MessageView messageView;
		private ClickEffect clickEffect;
		Message message;
		/**
		 * True when the message's sender equals the local contract's id; such bubbles align right
		 * and use the warning color.
		 */
		private boolean outgoing;
		private final Rectangle bubbleRect;
		private final Rectangle textRect;
		/**
		 * Rows of Collocation words built in onMeasure; their positions are only set in onDraw.
		 */
		private Array lines;
		private int contentWidth;
		private int minWidth;

		public MessageComponent(MessageView view, Message message)
		{
			this.messageView = view;
			this.clickEffect = new ClickEffect(this, ClickEffectMode.Quad, true);
			this.bubbleRect = new Rectangle();
			this.textRect = new Rectangle();
			this.minWidth = App.toPixels(100);
			this.message = message;
			this.outgoing = message.getSender().equals(view.item.contract.getUniqueId());
			this.setPadding(10.0F, 10.0F, 10.0F, 10.0F);
			this.setStyle(view.componentStyle);
			this.setSupportLongPress(true);
			this.clickEffect.setClip(true);
		}

		/**
		 * Hit-tests against positions written by the last onDraw. Each row's band reaches half a
		 * font height above and below its bounds, covering the gap left by double-spaced rows.
		 */
		private Collocation findCollocation(float x, float y)
		{
			for (Line line: (Iterable<Line>)this.lines)
			{
				if (line.bounds.posY - this.messageView.componentStyle.titleFont.getHeight() / 2 <= y && line.bounds.getBottom() + this.messageView.componentStyle.titleFont.getHeight() / 2 >= y)
				{
					for (Collocation c: (Iterable<Collocation>)line.collocations)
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
			Collocation c = this.findCollocation(x, y);
			// Long-pressing a link does nothing; anywhere else the whole message text is copied.
			if (c == null || c.span.type == LinkType.Text)
			{
				App.copyToClipboard("text", this.message.getText());
				ToolTip.instance.show(this, ContentAlignment.Top, Language.translate("copyToClipBoard"), this.message.getText(), 2130903046);
			}
		}

		@Override
		public boolean canTouch(float x, float y)
		{
			Collocation c = this.findCollocation(x, y);
			if (c != null && c.span.type != LinkType.Text)
			{
				this.clickEffect.release();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(c.span.text));
				// Ton links get SINGLE_TOP and CLEAR_TOP, reusing an existing activity instead of
				// stacking a new one.
				if (c.span.type == LinkType.Ton)
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
			// The bubble is only as wide as its longest row plus padding, not the full row of the
			// list.
			int bubbleWidth = this.contentWidth + this.getPaddingHorizontal();
			// Outgoing messages are aligned to the right edge
			if (this.outgoing)
				this.bubbleRect.posX = this.bubbleRect.getRight() - bubbleWidth;
			this.bubbleRect.width = bubbleWidth;

			this.textRect.copyFrom(this.bubbleRect);
			// The padding values are negated and subtracted to shrink the rect. Example: 10px
			// padding turns a bubble at (0, 0, 200, 100) into a text area at (10, 10, 180, 80).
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
			Line line = new Line(view, null);
			String lineText = "";
			for (Span span: (Iterable<Span>)spans)
			{
				String word = span.text;
				// A word that would push the row past maxChars starts a new row, unless the row is
				// still empty. lineText includes a trailing space after each word, so that space
				// counts toward the limit.
				if (lineText.length() > 0 && word.length() + lineText.length() > maxChars)
				{
					lines.add(line);
					line = new Line(view, null);
					lineText = "";
				}
				StringBuilder builder = new StringBuilder().append(lineText);
				// Example with maxChars 10: a 23-letter word is cut into 10, 10 and 3 letters,
				// each 10-letter piece closing its own row, and the last 3 letters start the next
				// row.
				while (true)
				{
					lineText = builder.append(word).append(" ").toString();
					if (word.length() <= maxChars)
						break;
					line.collocations.add(new Collocation(view, word.substring(0, maxChars), span));
					word = word.substring(maxChars);
					lines.add(line);
					line = new Line(view, null);
					builder = new StringBuilder();
				}
				line.collocations.add(new Collocation(view, word, span));
			}
			if (line.collocations.count() > 0)
				lines.add(line);
			this.lines = lines;

			// Each row takes two font heights, and two more are added for the timestamp line below
			// the text.
			int linesHeight = this.lines.count() * this.messageView.componentStyle.titleFont.getHeight() * 2;
			int height = linesHeight + this.messageView.componentStyle.titleFont.getHeight() * 2;
			int contentWidth = 0;
			for (int i = 0; i < this.lines.count(); i++)
			{
				Line l = (Line)this.lines.get(i);
				l.bounds.width = 0;
				for (Collocation c: (Iterable<Collocation>)l.collocations)
				{
					// Every word adds its width plus one separator, so the row width includes a
					// trailing gap.
					l.bounds.width += c.bounds.width + l.view.separatorWidth;
				}
				l.bounds.height = this.messageView.componentStyle.titleFont.getHeight();
				contentWidth = Math.max(contentWidth, l.bounds.width);
			}
			// Bubbles never get narrower than 100dp, so short messages still leave room for the
			// timestamp.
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
				Line line = (Line)this.lines.get(i);
				// Row and word positions are set here while drawing, and findCollocation relies on
				// them for hit-testing.
				line.bounds.posX = this.textRect.posX;
				line.bounds.posY = textY;
				int collocationX = line.bounds.posX;
				for (Collocation collocation: (Iterable<Collocation>)line.collocations)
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
			// The full date is added whenever the message's day of month differs from the current
			// one; otherwise only the time is shown.
			if (Utils.dayOfMonth(timestamp) != Utils.dayOfMonth())
				text = MessageView.dateTimeFormat.format(timestamp);
			else
				text = MessageView.timeFormat.format(timestamp);
			// Right-aligned to the text area and placed one and a half body-font heights above the
			// bubble's bottom.
			g.drawText(text, style.bodyFont, this.textRect.getRight() - style.bodyFont.getTextWidth(text), this.bubbleRect.getBottom() - style.bodyFont.getHeight() * 1.5f, style.borderColor);
		}
	}

	/**
	 * One wrapped row of words; its bounds get their size in onMeasure and their position in
	 * onDraw.
	 */
	static class Line
	{
		final MessageView view;
		public final Array collocations;
		public final Rectangle bounds;

		/**
		 * The marker argument is not read and can be passed as null.
		 */
		Line(MessageView view, MessageView$1 marker)
		{
			this.view = view;
			this.collocations = new Array();
			this.bounds = new Rectangle();
		}

		@Override
		public String toString()
		{
			String result = "";
			for (Collocation c: (Iterable<Collocation>)this.collocations)
				result = new StringBuilder().append(result).append(c.text).append(" ").toString();
			return result;
		}
	}

	/**
	 * One word or word fragment tied to its parsed span, which decides its color and whether it
	 * opens a link.
	 */
	static class Collocation
	{
		final MessageView view;
		public final Rectangle bounds;
		public final String text;
		public final Span span;

		public Collocation(MessageView view, String text, Span span)
		{
			this.view = view;
			this.bounds = new Rectangle();
			this.text = text;
			this.span = span;
			// The width is measured once here and reused for row width and hit-testing.
			this.bounds.width = view.componentStyle.titleFont.getTextWidth(text);
		}
	}
}
