/*
 * A label showing a member's owner details plus the time of the member's last message, docked at
 * the right. setMember moves the three handlers from the old member to the new one, so only the
 * current member drives updates. Each handler defers its UI change with runDelayed. setStyle and
 * the handlers write to lastMessageText, which init creates.
 */
package complex.messenger.controls;

import complex.App;
import complex.contracts.messenger.Member;
import complex.contracts.messenger.Message;
import complex.controls.DockStyle;
import complex.controls.elements.TextComponent;
import complex.controls.style.IDefaultStyle;
import complex.messenger.styles.MemberLabelStyle;
import complex.shared.IObjectHandler;
import complex.shared.Utils;

public class MemberLabel extends MessengerOwnerLabel {
    /**
     * May be null; the member menu builds its label with no member.
     */
    private Member member;
    private TextComponent lastMessageText;
    /**
     * Stored in fields so the same instances can be removed from the previous member.
     */
    private IObjectHandler ownerHandler = (s, a) -> onOwnerChanged(s, a);
    private IObjectHandler messageAddedHandler = (s, a) -> onMessageAdded(s, (Message)a);
    private IObjectHandler messageClearedHandler = (s, a) -> onMessagesCleared(s, a);

    private void onOwnerChanged(Object sender, Object value) {
        App.runDelayed(() -> setOwner(member.getOwner()), 0);
    }

    private void onMessagesCleared(Object sender, Object value) {
        App.runDelayed(() -> {
            lastMessageText.setTextValue("");
            // The time text's width changes, so measurement is invalidated before refresh.
            setMeasured(false);
            refresh();
        }, 0);
    }

    private void onMessageAdded(Object sender, Message message) {
        App.runDelayed(() -> {
            lastMessageText.setTextValue(Utils.formatTime(message.getTimestamp()));
            setMeasured(false);
            refresh();
        }, 0);
    }

    public MemberLabel(Member member) {
        super(null);
        setMember(member);
    }

    public void setMember(Member member) {
        // For the same member it only refreshes, which avoids subscribing the handlers twice.
        if (this.member == member) {
            refresh();
            return;
        }

        if (this.member != null) {
            this.member.messages.Added.remove(messageAddedHandler);
            this.member.messages.cleared.remove(messageClearedHandler);
            this.member.changeNotifier.remove(ownerHandler);
        }

        this.member = member;

        // A null member only unsubscribes, leaving the previous time text and owner on screen.
        if (this.member != null) {
            this.member.messages.Added.add(messageAddedHandler);
            this.member.messages.cleared.add(messageClearedHandler);
            this.member.changeNotifier.add(ownerHandler);

            Message message = this.member.getLastMessage();

            if (message != null) {
                String time = Utils.formatTime(message.getTimestamp());
                lastMessageText.setTextValue(time);
            } else
                lastMessageText.setTextValue("");

            setOwner(member.getOwner());
        }
    }

    @Override
    public void setStyle(IDefaultStyle style) {
        // Expects a MemberLabelStyle; its timeStyle goes to the time text before the base applies
        // the rest.
        lastMessageText.setStyle(((MemberLabelStyle)style).timeStyle);
        super.setStyle(style);
    }

    @Override
    protected void init() {
        lastMessageText = new TextComponent();
        lastMessageText.setDock(DockStyle.Right);
        add(lastMessageText);
    }

    @Override
    protected Class getStyleClass() {
        return MemberLabelStyle.class;
    }
}
