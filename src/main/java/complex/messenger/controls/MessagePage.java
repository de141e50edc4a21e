/*
 * Builds a chat screen for one member: the toolbar holds the member's label and a pending-send
 * counter, a MessageView fills the body, and an AutoSizePanel docked at the bottom holds the input
 * box and send button. Sending appends a Message to the member's message list, which MessageView
 * watches to add the bubble, and bumps the counter. The text is then encrypted with the member's
 * public key, packed into a chain of cells, signed and handed to contract.sendMessage, whose
 * success callback lowers the counter again. The bottom panel animates its height whenever the
 * input's line count changes, relaying out the page on every frame.
 */
package complex.messenger.controls;

import android.view.Gravity;

import complex.App;
import complex.animations.Animator;
import complex.animations.IEndAnimation;
import complex.contracts.OwnerContainer;
import complex.contracts.messenger.Message;
import complex.contracts.messenger.MessengerContract;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.ToolBarPage;
import complex.controls.elements.DummyShadow;
import complex.controls.elements.ImageButton;
import complex.controls.elements.MultilineTextEdit;
import complex.controls.elements.NumWaitComponent;
import complex.controls.style.StyleData;
import complex.controls.style.ToolBarStyle;
import complex.drawing.Color;
import complex.shared.Utils;
import complex.tonapi.Cell;
import complex.tonapi.CellBuilder;
import complex.tonapi.Gram;

public class MessagePage extends ToolBarPage
{
	/**
	 * Taken from the member item so the page and its panel share one contract for sending and for
	 * identifying the local sender.
	 */
	MessengerContract contract;
	MemberItem item;
	private MemberLabel label;
	/**
	 * Counts messages sent but not yet confirmed; the send handler raises it and decrementPending
	 * lowers it once per successful send.
	 */
	NumWaitComponent waitComponent;

	MessageView messageView;
	private AutoSizePanel autoSizePanel;

	public MessagePage(MemberItem item) {
		this.contract = item.contract;
		this.item = item;

		Container container = getToolBar();

		this.label = new MemberLabel(item.member);
		this.label.setDock(DockStyle.CenterHorizontal);
		this.label.setOwner(item.member.getOwner());
		container.add(this.label);


		this.waitComponent = new NumWaitComponent();
		this.waitComponent.setColor(Color.fromArgb(100, 212, 149, 72));
		this.waitComponent.setDock(DockStyle.Right);
		container.add(this.waitComponent);


		this.messageView = new MessageView(item);
		this.messageView.setDock(DockStyle.Fill);
		this.add(this.messageView);

		DummyShadow shadow = new DummyShadow();
		shadow.setDock(DockStyle.Bottom);
		shadow.setHeight(30.0F);
		shadow.setDockStyle(DockStyle.Bottom);
		this.add(shadow);

		this.autoSizePanel = new AutoSizePanel(this);
		this.add(this.autoSizePanel);
	}

	/**
	 * Bottom input bar whose reported height follows the text editor's line count, growing or
	 * shrinking smoothly through the animator.
	 */
	static class AutoSizePanel extends Container implements IEndAnimation
	{
		final MessagePage page;
		private MultilineTextEdit textEdit;
		private ImageButton sendButton;
		/**
		 * Its 0-to-1 value scales lineDelta in getHeight, so height changes move gradually instead
		 * of jumping.
		 */
		private Animator animator = new Animator(this, 0.0F, 1.0F, 1);
		private int lineCount = 1;
		/**
		 * Signed number of lines gained (positive) or lost (negative) by the latest text change.
		 */
		private int lineDelta = 0;
		/**
		 * Base height for the current animation: 60dp at start, then the height captured when the
		 * line count last changed.
		 */
		private int minHeight;

		public AutoSizePanel(final MessagePage page) {
			this.page = page;
			this.setDock(DockStyle.Bottom);
			this.setStyle(StyleData.get(ToolBarStyle.class));
			this.setPadding(6.0F, 6.0F, 6.0F, 6.0F);

			this.textEdit = new MultilineTextEdit();
			this.textEdit.setDock(DockStyle.Fill);
			this.textEdit.setSelectAllOnFocus(false);
			this.textEdit.setHint("message...");
			this.textEdit.setGravity(Gravity.LEFT | Gravity.TOP);
			// The change handler both toggles the send button and starts the height animation.
			this.textEdit.textChangedDelegate.add((sender, args) -> onTextChanged(sender, args));
			// The 20dp bottom padding keeps room under the last line of text.
			this.textEdit.setPadding(App.toPixels(4.0F), App.toPixels(2.0F), App.toPixels(4.0F), App.toPixels(20.0F));
			this.add(this.textEdit);

			this.sendButton = new ImageButton(2130903061);
			this.sendButton.setEnabled(false);
			this.sendButton.setDock(DockStyle.Right);
			this.sendButton.setMeasuredWidth(50);
			this.sendButton.onClick.add((sender, args) -> {
				String text = this.textEdit.getTextString();
				if (!text.isEmpty()) {
					this.textEdit.setText("");
					// The local contract's id is stored as sender, which MessageView uses to draw
					// this bubble as outgoing.
					Message message = new Message(-1, Utils.currentSeconds(), page.contract.getUniqueId(), text);
					// Adding to the shared list fires its Added event, which MessageView handles
					// to add the new bubble.
					page.item.member.messages.add(message);
					page.waitComponent.setCount(page.waitComponent.getCount() + 1);
					MessengerContract contract = page.contract;
					OwnerContainer member = page.item.member;
					Runnable onSuccess = () -> this.decrementPending();
					Cell chunk = null;
					byte[] encrypted = member.getPublicKey().encrypt(message.getText());
					CellBuilder builder = CellBuilder.begin();
					int messageSize = encrypted.length;
					int offset = 0;
					// Chain the encrypted bytes into cells of at most 127 bytes, each referencing the previous one
					while (true) {
						int size = Math.min(messageSize, 127);
						CellBuilder b = builder.store(encrypted, offset, size);
						if (chunk != null)
							b.storeRef(chunk);
						chunk = b.end();
						messageSize -= size;
						if (messageSize <= 0)
							break;
						offset += size;
						builder = CellBuilder.begin();
					}
					// The signature covers the chunk chain, and the same chain is attached as a
					// reference after the sender's public key and the message time.
					Cell body = CellBuilder.begin()
							.store(0x2002L, 32)
							.store(contract.getPrivateKey().sign(chunk))
							.store(contract.getPublicKey())
							.store(message.getRawTime(), 32)
							.storeRef(chunk)
							.end();
					contract.sendMessage(member.getAddress(), new Gram(0.1), body, onSuccess);
					// Scrolls the view toward the bottom of its current content over 1000 time
					// units.
					page.messageView.animateTo(1000, 0.0F, -page.messageView.getScrollRange());
				}
			});
			this.add(this.sendButton);
			this.setSupportLongPress(true);
			this.minHeight = App.toPixels(60.0F);
		}

		private void onTextChanged(Object sender, Object args)
		{
			this.sendButton.setEnabled(!this.textEdit.getTextString().isEmpty());
			// Compares line counts, so typing within one line only updates the button.
			int newCount = this.textEdit.getLineCount();
			if (this.lineCount != newCount)
			{
				// Capturing the current height, mid-animation or not, lets the next animation
				// start from where the panel is now.
				this.minHeight = this.getHeight();
				this.lineDelta = newCount - this.lineCount;
				this.animator.startWithDirection(1);
				this.lineCount = newCount;
			}
		}

		private void decrementPending() {
			page.waitComponent.setCount(page.waitComponent.getCount() - 1);
		}

		@Override
		public int getHeight() {
			// Example: with a 40px line height, going from 1 to 3 lines gives lineDelta 2, so the
			// height rises from minHeight to minHeight + 80 as the animator runs from 0 to 1.
			return this.minHeight + (int)(this.animator.getValue() * this.lineDelta * this.textEdit.getLineHeight());
		}

		@Override
		public void onEnd(Animator sender, float oldValue) {
			// Once resizing finishes, the editor is scrolled back to its top so the text stays in
			// view.
			this.textEdit.scrollTo(0, 0);
		}

		@Override
		protected void onLongPress(float x, float y)
		{
			this.textEdit.append(App.getClipboardText());
		}

		@Override
		public void onFrame(Animator sender, float oldValue) {
			// Each animation frame relayouts the whole page so the message view gives up or takes
			// back the space the panel changes.
			this.page.updateLayout();
		}
	}
}
