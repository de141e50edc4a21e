/*
 * Displays an owner's name with a row of details under it: a type label with an icon, followed by
 * any visible controls that subclasses add in init. Without an owner only the name is laid out,
 * across the full client area. setOwner fills in name, icon and hint, then forces a new measure
 * and layout. onSizeChanged caches the client rect that performLayout then divides.
 */
package complex.messenger.controls;

import android.view.View;

import complex.contracts.messenger.MessengerOwner;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.IControl;
import complex.controls.elements.Label;
import complex.controls.elements.TextComponent;
import complex.controls.style.IDefaultStyle;
import complex.drawing.ContentAlignment;
import complex.drawing.Rectangle;
import complex.messenger.styles.MessengerOwnerLabelStyle;
import complex.shared.Language;

public class MessengerOwnerLabel extends Container
{
	private MessengerOwner owner;
	private final Rectangle contentRect = new Rectangle();
	private TextComponent nameText;
	private Label detailLabel;

	@Override
	protected void onSizeChanged()
	{
		this.getClientRect(this.contentRect);
		this.updateLayout();
	}

	public MessengerOwnerLabel(String text)
	{
		// The name and detail label are created before init runs, so subclass controls are added
		// after them and follow them in the details row.
		this.setVirtual(true);
		this.setPadding(4.0F, 0.0F, 4.0F, 0.0F);
		this.nameText = new TextComponent(text);
		this.nameText.setDock(DockStyle.Fill);
		this.add(this.nameText);
		this.detailLabel = new Label();
		this.detailLabel.setDock(DockStyle.Left);
		this.detailLabel.setAlignment(ContentAlignment.Left);
		this.add(this.detailLabel);
		this.init();
	}

	@Override
	protected void performLayout()
	{
		// With an owner set, the name takes the upper half and the details row the lower half
		int nameHeight = this.contentRect.height;
		if (this.owner != null)
			nameHeight = (nameHeight - this.getVerticalSpacing()) / 2;
		this.nameText.setBounds(this.contentRect.posX, this.contentRect.posY, this.contentRect.width, nameHeight);
		if (this.owner != null)
		{
			int x = this.contentRect.posX;
			int y = this.contentRect.posY + nameHeight + this.getVerticalSpacing();
			for (IControl control: (Iterable<IControl>)this.Controls())
			{
				if (control != this.nameText && control.getVisibility() == View.VISIBLE)
				{
					// Every details control gets the same height as the name, with its width as
					// measured.
					control.measure(this.contentRect.width, nameHeight);
					control.layout(x, y, x + control.getMeasuredWidth(), y + nameHeight);
					x += control.getMeasuredWidth() + this.getHorizontalSpacing();
				}
			}
		}
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec)
	{
		this.nameText.measure(widthSpec, heightSpec);
		int nameWidth = this.nameText.getMeasuredWidth();
		int nameHeight = this.nameText.getMeasuredHeight();
		int detailsWidth = 0;
		int detailsHeight = 0;
		if (this.owner != null)
			for (IControl control: (Iterable<IControl>)this.Controls())
				if (control != this.nameText && control.getVisibility() == View.VISIBLE)
				{
					control.measure(widthSpec, heightSpec);
					// The row width includes a spacing after each control, the last one included.
					detailsWidth += control.getMeasuredWidth() + this.getHorizontalSpacing();
					detailsHeight = Math.max(detailsHeight, control.getMeasuredHeight());
				}
		int width = Math.max(nameWidth, detailsWidth);
		// The vertical spacing is added even when there is no owner and the details height is 0.
		int height = nameHeight + detailsHeight + this.getVerticalSpacing();
		this.setMeasuredSize(width + this.getPaddingHorizontal(), height + this.getPaddingVertical());
	}

	protected void init()
	{
	}

	public void setOwner(MessengerOwner owner)
	{
		this.owner = owner;
		this.nameText.setTextValue(owner.getName());
		this.detailLabel.setIcon(owner.getType().getIcon());
		this.detailLabel.setHint(Language.keyOf(owner.getType()));
		// Clearing the measured flag makes the new name and icon change the size on the next pass
		// instead of reusing the old one.
		this.setMeasured(false);
		this.requestParentLayout();
		this.updateLayout();
		this.invalidateView();
	}

	@Override
	public void setStyle(IDefaultStyle style)
	{
		MessengerOwnerLabelStyle ownerStyle = (MessengerOwnerLabelStyle)style;
		this.nameText.setStyle(ownerStyle.nameLabel);
		this.detailLabel.setStyle(ownerStyle.typeLabel);
		super.setStyle(style);
	}

	@Override
	protected Class getStyleClass()
	{
		return MessengerOwnerLabelStyle.class;
	}

}
