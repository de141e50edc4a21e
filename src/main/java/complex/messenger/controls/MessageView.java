package complex.messenger.controls;

import complex.App;
import complex.contracts.messenger.Message;
import complex.controls.style.StyleData;
import complex.controls.views.ScrollView;
import complex.drawing.Rectangle;
import complex.messenger.styles.MessageComponentStyle;
import complex.messenger.styles.MessageViewStyle;

import java.text.SimpleDateFormat;

/**
 * Scrollable list of message bubbles; scrollPosition.y runs from 0 down to -totalHeight, which is
 * the newest end.
 */
public class MessageView extends ScrollView
{
	static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("d MMM HH:mm");


	MemberItem item;
	MessageComponentStyle componentStyle;
	int separatorWidth;
    private int totalHeight;
	private boolean laidOut;
	/**
	 * Wrap width in characters; it stays 25 until the first size change.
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
			this.add(new MessageView$MessageComponent(this, m));
		this.item.member.messages.Added.add((sender, m) -> this.onMessageAdded(sender, (Message)m));
		this.item.member.messages.cleared.add((sender, args) -> this.onMessagesCleared(sender, args));

		this.setStyle(StyleData.get(MessageViewStyle.class));
		this.setPadding(10.0F, 0.0F, 10.0F, 0.0F);
	}

	/**
	 * Returns the content height minus the visible height, which is the scroll range, and is
	 * negative when everything fits. Example: 800 of content in a 1000 view gives -200.
	 */
	private int computeContentHeight()
	{
		int totalHeight = 0;
		for (int i = 0; i < this.Controls().count(); i++)
		{
			MessageView$MessageComponent el = (MessageView$MessageComponent)this.Controls().get(i);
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
		this.getClientRect(this.contentRect);
		// Example: width 1000, padding 40, 20 dp as 60 px and a "D" 40 px wide give 22 characters
		// per line.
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
		int y = this.contentRect.posY + (int)this.scrollPosition.y;
		// Content shorter than the view is pushed down so it sits at the bottom; with -200 it
		// moves down by 200.
		if (this.totalHeight < 0)
			y -= this.totalHeight;
        for (int i = 0; i < this.Controls().count(); i++)
        {
            MessageView$MessageComponent el = (MessageView$MessageComponent)this.Controls().get(i);
            int rawHeight = el.getMeasuredHeight();
			el.setBounds(x, y, this.contentRect.width, el.getMeasuredHeight());
			// A message fully inside the visible area counts as read
			if (this.isVisibleInTree() && !el.message.isSeen() && el.getTop() >= this.contentRect.posY && el.getBottom() <= this.contentRect.getBottom())
			{
				el.message.setWatched(true);
				// Each message counted here lowers the member's unread count by one.
				this.item.setUnreadCount(this.item.getUnreadCount() - 1);
				this.item.member.updateMessage(el.message);
			}
            y += this.getVerticalSpacing() + rawHeight;
        }
	}

	private void onMessageAdded(Object sender, Message message)
	{
		// Deferred with runDelayed, so the list changes after the notifier call returns.
		App.runDelayed(() -> {
			// Decided before adding: the view follows the new message only if it is already within
			// 10 dp of the newest end or is scrolling.
			boolean scroll = this.scrollPosition.y <= -this.totalHeight + App.toPixels(10) || this.isScrolling();
			this.add(new MessageView$MessageComponent(this, message));
			this.totalHeight = this.computeContentHeight();
			this.updateLayout();
			if (scroll)
				this.animateTo(300, 0, -this.totalHeight);
		}, 0);
	}

	private void onMessagesCleared(Object sender, Object args)
	{
		App.runDelayed(() -> {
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
}
