/*
 * A single shared popup shown on a member row's long press. A MemberLabel header sits above
 * command buttons grouped by separators. Each button carries its command as a tag. A click passes
 * that tag to onItemSelected and hides the menu. show binds the header to the row's member and
 * enables exactly one of the two blacklist buttons.
 */
package complex.messenger.controls;

import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.IControl;
import complex.controls.IExecutor;
import complex.controls.Menu;
import complex.controls.animation.MenuAnimator;
import complex.controls.elements.Button;
import complex.controls.elements.Separator;
import complex.controls.views.AnyView;
import complex.drawing.ContentAlignment;
import complex.shared.Language;

public class MemberMenu extends Menu {
    public final static MemberMenu instance = new MemberMenu();
    /**
     * Minimum width of the header and of every command button.
     */
    private int width = 250;
    private AnyView contentView;
    private MemberLabel label;

    public MemberMenu() {
        setPadding(10, 6, 10, 6);

        contentView = new AnyView();
        contentView.setDock(DockStyle.Fill);

        Container panel = new Container();
        panel.setPadding(6, 6, 6, 6);
        panel.setMinSize(width, 60);

        label = new MemberLabel(null);
        label.setMinSize(width, 60);
        label.setDock(DockStyle.CenterHorizontal);
        panel.add(label);
        contentView.add(panel);
        contentView.add(new Separator(false, 30));

        contentView.add(createButton(MemberCommand.SendGrams));
        contentView.add(new Separator(false, 30));
        contentView.add(createButton(MemberCommand.RemoveMember));
        contentView.add(new Separator(false, 30));
        contentView.add(createButton(MemberCommand.AddToBlackList));
        contentView.add(createButton(MemberCommand.RemoveFromlackList));
        contentView.add(new Separator(false, 30));
        contentView.add(createButton(MemberCommand.RemoveAllMessages));

        add(contentView);
    }

    private Button createButton(MemberCommand command) {
        Button button = new Button(Language.keyOf(command), 0);
        button.setMinSize(width, 50);
        // The tag is read back by the click handler and matched by findButton.
        button.setTag(command);
        button.clickDelegate.add((s, a) -> {
            onItemSelected(((Button)s).getTag());
            MenuAnimator.instance.hide(this);
        });
        return button;
    }

    private Button findButton(MemberCommand command) {
        // Linear search over the direct children, comparing enum tags by identity. It returns null
        // if no button carries the command; show relies on the constructor having added both
        // blacklist buttons.
        for (IControl control: (Iterable<IControl>) contentView.Controls()) {
            if (control instanceof Button) {
                Button button = (Button)control;

                if (button.getTag() == command)
                    return button;
            }
        }

        return null;
    }

    @Override
    public void onMeasure(int fw, int fh) {
        super.onMeasure(fw, fh);
        contentView.onMeasure(fw, fh);
        setMeasuredSize(contentView.getMeasuredWidth() + getPaddingHorizontal(), contentView.getMeasuredHeight() + getPaddingVertical());
    }

    public void show(MemberItem item, IExecutor onClose, ContentAlignment position) {
        if (item != null) {
            // Exactly one of the two is enabled, according to whether the member is already
            // blacklisted.
            findButton(MemberCommand.AddToBlackList).setEnabled(!item.member.isInBlackList());
            findButton(MemberCommand.RemoveFromlackList).setEnabled(item.member.isInBlackList());
            label.setMember(item.member);
        } else
            label.setMember(null);

        super.show(item, onClose, position);
    }
}
