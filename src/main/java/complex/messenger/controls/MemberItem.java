/*
 * A list row for one member of a messenger contract. It draws the online dot, owner type,
 * blacklist mark, last message time, a preview and an unread badge above the wrapped name. The
 * unread count starts from unseen messages and grows with each added message while the row's
 * message page is not visible. A tap lazily builds and opens a MessagePage. A long press opens
 * MemberMenu, whose chosen command comes back to executeCommand. There, each contract call is
 * preceded by acquireTimer, with releaseTimer passed as the call's completion callback.
 */
package complex.messenger.controls;

import android.view.View;

import complex.App;
import complex.contracts.OnlineState;
import complex.contracts.messenger.Member;
import complex.contracts.messenger.Message;
import complex.contracts.messenger.MessengerContract;
import complex.controls.animation.ClickEffect;
import complex.controls.animation.ClickEffectMode;
import complex.controls.animation.PageAnimator;
import complex.controls.elements.WaitComponent;
import complex.controls.style.StyleData;
import complex.drawing.ContentAlignment;
import complex.drawing.Graphics;
import complex.drawing.Rectangle;
import complex.messenger.MessengerApp;
import complex.messenger.styles.MemberItemStyle;
import complex.shared.Utils;
import complex.tonapi.Gram;

public class MemberItem extends OwnerItem {
    public final MessengerContract contract;
    public final Member member;
    private MessagePage messagePage;
    private final ClickEffect clickEffect = new ClickEffect(this, ClickEffectMode.Quad, false);
    private final Rectangle bounds = new Rectangle();
    private final Rectangle nameArea = new Rectangle();
    private final Rectangle messageArea = new Rectangle();
    /**
     * Counted in the constructor from messages not yet seen, then raised by one per added message
     * while the message page is hidden. setUnreadCount never lets it go below zero.
     */
    private int unreadCount = 0;

    public MemberItem(MessengerContract contract, Member member) {
        super(member);
        this.contract = contract;
        this.member = member;
        setPadding(4, 4, 4, 4);
        setSupportLongPress(true);

        setStyle(StyleData.get(MemberItemStyle.class));

        member.messages.Added.add((s, a) -> onMessageAdded(s, (Message)a));

        for (Message msg: (Iterable<Message>) member.messages) {
            if (!msg.isSeen())
                unreadCount++;
        }

        // Clearing messages and member changes only trigger a repaint, deferred to a later run.
        member.messages.cleared.add((s, a) -> App.runDelayed(() -> invalidateView(), 0));
        member.changeNotifier.add((s, a) -> App.runDelayed(() -> invalidateView(), 0));
        clickEffect.setClip(true);
    }

    /**
     * selectedItem is the MemberCommand tag handed back by MemberMenu. SendGrams does not touch
     * the contract here: it opens the amount menu, and sendGrams applies the acquire and release
     * pairing.
     */
    private void executeCommand(Object selectedItem) {
        switch((MemberCommand)selectedItem) {
            case RemoveMember:
                acquireTimer();
                contract.setMemberBlacklisted(member, false, () -> releaseTimer());
                break;

            case AddToBlackList:
                acquireTimer();
                contract.addMember(member, true, () -> releaseTimer());
                break;

            case RemoveFromlackList:
                acquireTimer();
                contract.setMemberBlacklisted(member, true, () -> releaseTimer());
                break;

            case RemoveAllMessages:
                acquireTimer();
                member.messages.clear(false);
                contract.sendMessageStatus(0, 2, () -> releaseTimer());
                break;

            case SendGrams:
                SendGramsMenu.INSTANCE.showForMember(this, (v) -> sendGrams(v), ContentAlignment.Top);
                break;
        }
    }

    @Override
    public void onDraw(Graphics canvas) {
        MemberItemStyle style = (MemberItemStyle)getStyle();
        int backgroundColor = style.defaultBackground;

        // Background precedence: disabled beats blacklisted, which beats checked, which beats the
        // default colour.
        if (!isEnabledInTree())
            backgroundColor = style.alternateBackground;
        else if (member.isInBlackList())
            backgroundColor = style.accentBackground;
        else if (isChecked())
            backgroundColor = style.hoverBackground;

        canvas.fillRectangle(bounds, backgroundColor);

        // The dot's left edge sits 8 px into the name area and its radius is 5 px, so its centre
        // is at x + 5. The type text then starts 4r, or 20 px, from the dot's left edge, which
        // leaves 10 px after the 10 px-wide dot.
        int x = nameArea.posX + App.toPixels(8);
        int y = nameArea.posY + (nameArea.height - style.subtitleFont.getHeight()) / 2;
        float r = App.toPixels(5);
        int borderColor = style.accentBorder;

        if (member.getOwner().getState() == OnlineState.Online)
            borderColor = style.onlineColor;

        float circleX = x + r;
        float circleY = y + r;

        // While busy, a spinner of radius 1.8r is drawn first, so the dot is painted over its
        // centre.
        if (isBusy())
            WaitComponent.drawSpinner(canvas, circleX, circleY, r * 1.8f, style.subtleBorder, App.toPixels(2), getChangeCount());

        canvas.fillCircle(circleX, circleY, r, borderColor);

        x += 4 * r;
        String type = member.getOwner().getType().toString();
        canvas.drawText(type, style.subtitleFont, x, y, style.iconColor);
        y = nameArea.posY + (nameArea.height - style.bodyFont.getHeight()) / 2;

        if (member.isInBlackList()) {
            canvas.drawText("blacklist", style.bodyFont, x + style.subtitleFont.getTextWidth(type) +App.toPixels(10), y, style.dividerColor);
        }

        int messageY = messageArea.posY + (messageArea.height - style.titleFont.getHeight()) / 2;
        float timeX = messageArea.getRight();

        Message lastMessage = member.getLastMessage();

        if (lastMessage != null) {
            String time = Utils.formatTime(lastMessage.getTimestamp());
            int timeW = style.bodyFont.getTextWidth(time);
            timeX = messageArea.getRight() - timeW - App.toPixels(10);
            canvas.drawText(time, style.bodyFont, timeX, messageY, style.dividerColor);

            // The badge circle has radius 2r, and its centre is 3r left of the time text. With r =
            // 5 that is a radius of 10 and a centre 15 px before the time, so the circle reaches 5
            // px past the time's start.
            if (unreadCount > 0) {
                float circleW = 2 * r;
                float unX = timeX - 1.5f * circleW;
                float unY = messageY + circleW / 2;
                canvas.fillCircle(unX, unY, circleW, style.highlightColor);

                time = Integer.toString(unreadCount);
                timeW = style.bodyFont.getTextWidth(time);
                // The count text starts 0.6 of its own width left of the badge centre to sit
                // roughly centred. timeX now marks this point, which limits the name width below.
                timeX = unX - .6f * (float)timeW;
                canvas.drawText(time, style.bodyFont, timeX, unY - style.bodyFont.getHeight() / 2, style.defaultBackground);
            }

            // The preview keeps the first 20 characters and appends ".." only when the text was
            // longer; a 25-character text shows 20 plus "..". It is drawn right-aligned on the
            // upper, name-area baseline y.
            String text = lastMessage.getText();
            time = text.substring(0, Math.min(20, text.length()));

            if (time.length() < text.length()) {
                time = time + "..";
            }

            timeW = style.bodyFont.getTextWidth(time);
            canvas.drawText(time, style.bodyFont, messageArea.getRight() - timeW - App.toPixels(10), y, style.disabledColor);
        }

        String name = member.getName();
        // The name wraps in the space from x to 10 px before timeX. That is the badge count if
        // there is a badge, otherwise the time, and the area's right edge when there is no last
        // message.
        canvas.drawMultilineText(name, style.titleFont, x, messageY, (int)timeX - x - App.toPixels(10), style.textColor);
    }

    private void onMessageAdded(Object sender, Message message) {
        // Deferred to a later run. While the message page is open the new message is only
        // repainted, not counted as unread.
        App.runDelayed(() -> {
            if (messagePage != null && messagePage.isVisible())
                invalidateView();
            else
                setUnreadCount(unreadCount + 1);
        }, 0);
    }

    private void sendGrams(Object value) {
        acquireTimer();
        contract.sendMessage(member.getAddress(), new Gram((Double)value), null, () -> releaseTimer());
    }

    @Override
    protected void onSizeChanged() {
        // The client rect is split in two: messageArea takes the bottom half and nameArea the rest
        // above it. Height 73 gives messageArea 36 starting at posY + 37, and nameArea 37.
        getClientRect(bounds);
        nameArea.copyFrom(bounds);
        messageArea.copyFrom(bounds);
        messageArea.height /= 2;
        messageArea.posY = nameArea.getBottom() - messageArea.height;
        nameArea.height -= messageArea.height;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    protected void onLongPress(float x, float y) {
        // Releases the press effect so it does not stay lit while the menu is open.
        clickEffect.release();
        MemberMenu.instance.show(this, (v) -> executeCommand(v), ContentAlignment.Top);
        App.playClickSound(4);
    }

    /**
     * Negative values clamp to zero, and an unchanged value returns early without repainting.
     * Reaching zero with notifications enabled cancels the notification whose id is this member's
     * index in the contract's members list.
     */
    public void setUnreadCount(int unreadCount) {
        if (unreadCount < 0)
            unreadCount = 0;

        if (this.unreadCount == unreadCount)
            return;

        this.unreadCount = unreadCount;

        if (unreadCount == 0 && MessengerApp.getSettings().getSendNotifications())
            App.getInstance().getNotificationManager().cancel(contract.members.indexOf(member));

        invalidateView();
    }

    @Override
    public boolean canTouch(float x, float y) {
        // The page is built once on the first tap and reused. It gets a native view only if this
        // row already has one; createView covers the other order.
        if (messagePage == null) {
            messagePage = new MessagePage(this);
            messagePage.setActionComponent(this);
        }

        if (hasNativeView() && !messagePage.hasNativeView())
            messagePage.createView();

        messagePage.setVisibility(View.VISIBLE);

        // Marking the row checked gives it the checked background while its page is open.
        if (!isChecked())
            setChecked(true);

        PageAnimator.instance.open(messagePage);
        return true;
    }

    @Override
    public View createView() {
        View view = super.createView();

        // If the page was created before this row had a native view, its view is created now.
        if (messagePage != null && messagePage.getView() == null)
            messagePage.createView();

        return view;
    }
}
