package complex.messenger.controls;

import complex.contracts.messenger.MessengerContract;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.IControl;
import complex.controls.ToolBarPage;
import complex.controls.elements.DummyShadow;
import complex.controls.elements.NumWaitComponent;
import complex.drawing.Color;

/**
 * Chat page for one member: the toolbar shows the member and a count of pending sends, and the
 * body holds the message list, a bottom shadow and the input panel.
 */
public class MessagePage extends ToolBarPage
{
	MessengerContract contract;
	MemberItem item;
	private MemberLabel label;
	NumWaitComponent waitComponent;

	MessageView messageView;
	private MessagePage$AutoSizePanel autoSizePanel;

	public MessagePage(MemberItem item) {
		this.contract = item.contract;
		this.item = item;

		Container container = getToolBar();

		this.label = new MemberLabel(item.member);
		this.label.setDock(DockStyle.CenterHorizontal);
		this.label.setOwner(item.member.getOwner());
		container.add((IControl)this.label);


		// Counts messages sent but not yet confirmed; the input panel raises it on send and lowers
		// it on success.
		this.waitComponent = new NumWaitComponent();
		this.waitComponent.setColor(Color.fromArgb(100, 212, 149, 72));
		this.waitComponent.setDock(DockStyle.Right);
		container.add(this.waitComponent);


		this.messageView = new MessageView(item);
		this.messageView.setDock(DockStyle.Fill);
		this.add((IControl)this.messageView);

		DummyShadow shadow = new DummyShadow();
		shadow.setDock(DockStyle.Bottom);
		shadow.setHeight(30.0F);
		shadow.setDockStyle(DockStyle.Bottom);
		this.add((IControl)shadow);

		this.autoSizePanel = new MessagePage$AutoSizePanel(this);
		this.add((IControl)this.autoSizePanel);
	}
}
