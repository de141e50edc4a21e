/*
 * A single shared popup for adding a member to a messenger contract. show stores the contract and
 * subscribes to its change notifier. The paste button feeds clipboard text to checkAddress, which
 * parses a link or raw address, looks up its owner and fills the name, type and state rows. Only a
 * messenger owner that is neither the contract itself nor already a member becomes selectedMember
 * and enables the add button, and then only while the contract reports ready. The add button hands
 * that member to the contract and hides the menu. Once the menu is no longer visible,
 * requestDockLayout unsubscribes and clears everything, so the next show starts empty.
 */
package complex.messenger.controls;

import complex.App;
import complex.contracts.ContractType;
import complex.contracts.Owner;
import complex.contracts.messenger.Member;
import complex.contracts.messenger.MessengerContract;
import complex.contracts.messenger.MessengerOwner;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.IBoundsElement;
import complex.controls.IExecutor;
import complex.controls.Menu;
import complex.controls.animation.MenuAnimator;
import complex.controls.elements.ColorButton;
import complex.controls.elements.ImageButton;
import complex.controls.elements.Label;
import complex.controls.elements.StateLabel;
import complex.controls.elements.TextComponent;
import complex.controls.style.StyleData;
import complex.controls.views.AnyView;
import complex.drawing.Color;
import complex.drawing.ContentAlignment;
import complex.messenger.styles.TypeLabelStyle;
import complex.shared.IObjectHandler;
import complex.shared.Language;
import complex.shared.url.LinkParser;
import complex.shared.url.LinkType;
import complex.shared.url.Span;
import complex.shared.url.TonLink;
import complex.tonapi.Address;

public class AddMemberMenu extends Menu {
    /**
     * One shared instance, so contract, address and selectedMember persist on it from show until
     * the menu is hidden.
     */
    public final static AddMemberMenu instance = new AddMemberMenu();

    /**
     * The member built by the last successful checkAddress. It is reset to null at the start of
     * every check and on hide; the add button adds it only when it is non-null.
     */
    private Member selectedMember;
    private MessengerContract contract;
    /**
     * Set only by a successful check. refreshButtons touches the add button only while it is
     * non-null, so a readiness change before any valid address cannot enable adding.
     */
    private Address address;
    /**
     * Width of the value column docked at the right of each 250-wide row; the row's key text keeps
     * the rest on the left.
     */
    private int width = 150;
    private AnyView contentView;
    private TextComponent addressBox;
    private ImageButton pasteButton;
    private TextComponent nameBox;
    private Label typeLabel;
    private StateLabel stateLabel;
    private ColorButton addButton;
    /**
     * Kept in a field so the exact object added in show can be passed to remove on hide.
     */
    private final IObjectHandler contractChangedHandler = (s, a) -> refreshButtons(s, a);

    public AddMemberMenu() {
        setPadding(14, 14, 14, 14);

        contentView = new AnyView();
        contentView.setDock(DockStyle.Fill);

        Container addressRow = createRow("address");
        addressRow.setVirtual(false);
        addressBox = new TextComponent();
        addressBox.setAlignment(ContentAlignment.Left);
        // The address box plus the 30-wide paste button take the same width as the other rows'
        // value controls: 120 + 30 = 150.
        addressBox.setMeasuredWidth(width - 30);
        addressBox.setDock(DockStyle.Right);
        addressRow.add(addressBox);

        pasteButton = new ImageButton(2130903057);
        pasteButton.setMeasuredWidth(30);
        pasteButton.setDock(DockStyle.Right);
        // The paste button reads the clipboard text; checkAddress ignores null or empty text.
        pasteButton.onClick.add((s, a) -> checkAddress(App.getClipboardText()));
        addressRow.add(pasteButton);
        contentView.add(addressRow);

        Container nameRow = createRow("name");
        nameRow.setVirtual(false);
        nameBox = new TextComponent();
        nameBox.setAlignment(ContentAlignment.Left);
        nameBox.setMeasuredWidth(width);
        nameBox.setDock(DockStyle.Right);
        nameRow.add(nameBox);
        contentView.add(nameRow);

        Container typeRow = createRow("type");
        typeRow.setVirtual(false);
        typeLabel = new Label();
        typeLabel.setStyle(StyleData.get(TypeLabelStyle.class));
        typeLabel.setAlignment(ContentAlignment.Left);
        typeLabel.setMeasuredWidth(width);
        typeLabel.setDock(DockStyle.Right);
        typeRow.add(typeLabel);
        contentView.add(typeRow);

        Container stateRow = createRow("state");
        stateRow.setVirtual(false);
        stateLabel = new StateLabel();
        stateLabel.setAlignment(ContentAlignment.Left);
        stateLabel.setMeasuredWidth(width);
        stateLabel.setDock(DockStyle.Right);
        stateRow.add(stateLabel);
        contentView.add(stateRow);

        Container panel = new Container();
        panel.setPadding(6, 6, 6, 6);
        // A 250-wide panel matches the minimum row width, so the 150-wide add button centres under
        // the rows.
        panel.setSize(250,  40);

        addButton = new ColorButton("add");
        addButton.setColor(Color.fromRgb(70, 129, 187));
        addButton.setDock(DockStyle.CenterHorizontal);
        // Stays disabled until checkAddress selects a valid new member while the contract is
        // ready.
        addButton.setEnabled(false);
        addButton.setSize(150, 0);
        // The member goes into the local members list first and is then passed to
        // contract.addMember. The menu hides even when no member was selected.
        addButton.clickDelegate.add((s, a) -> {
            if (selectedMember != null) {
                contract.members.add(selectedMember);
                contract.addMember(selectedMember, false, null);
            }
            MenuAnimator.instance.hide(this);
        });

        panel.add(addButton);
        contentView.add(panel);
        add(contentView);
    }

    private void refreshButtons(Object sender, Object args) {
        // Zero-delay runDelayed moves the button update out of the notifier call into a later run.
        App.runDelayed(() -> {
            if (address != null) {
                addButton.setEnabled(contract.isReady());
                addButton.setChecked(contract.isReady());
            }
        }, 0);
    }

    /**
     * Builds one row: a label created with the key, styled like the type label and at least 250 by
     * 40, with the row's value control docked to its right.
     */
    private static Label createRow(String key) {
        Label view = new Label(key);
        view.setStyle(StyleData.get(TypeLabelStyle.class));
        view.setText(":");
        view.setAlignment(ContentAlignment.Left);
        view.setMinSize(250, 40);
        return view;
    }

    @Override
    protected void requestDockLayout() {
        super.requestDockLayout();

        // The hide path. It drops the contract subscription and every reference, then blanks all
        // rows, so state from one add attempt never leaks into the next show.
        if (!isVisible()) {
            contract.changeNotifier.remove(contractChangedHandler);
            address = null;
            contract = null;
            selectedMember = null;
            addButton.setEnabled(false);
            addButton.setChecked(false);
            addressBox.setTextValue(null);
            nameBox.setTextValue(null);
            typeLabel.setHint(null);
            typeLabel.setIcon(0);
            stateLabel.setHint(null);
            stateLabel.setState(StateLabel.State.None);
        }
    }

    @Override
    public void onMeasure(int fw, int fh) {
        super.onMeasure(fw, fh);
        contentView.onMeasure(fw, fh);
        // The menu's size is its content's measured size plus its own padding.
        setMeasuredSize(contentView.getMeasuredWidth() + getPaddingHorizontal(), contentView.getMeasuredHeight() + getPaddingVertical());
    }

    /**
     * Callers must use this overload rather than the base show, because checkAddress and the add
     * click both read contract. The handler added here is removed in requestDockLayout once the
     * menu is hidden.
     */
    public void show(MessengerContract con, IBoundsElement anchor, IExecutor onClose, ContentAlignment align) {
        contract = con;
        contract.changeNotifier.add(contractChangedHandler);
        addButton.setChecked(false);
        super.show(anchor, onClose, align);
    }

    /**
     * Checks run in order: link parsing, address validity, owner lookup, messenger type, already a
     * member, and is the contract itself. Each failure sets the Error state with a hint key and
     * stops there, so a later check never overwrites an earlier error.
     */
    public void checkAddress(String value) {
        if (value == null || value.isEmpty())
            return;

        // A failed check leaves no member from an earlier check for the add button.
        selectedMember = null;

        Span span = LinkParser.parse(value);
        String query = span.text;

        // For a ton link the address is taken from the link's path; any other span is parsed from
        // its text as is.
        if (span.type == LinkType.Ton)
            query = ((TonLink)span).path;

        Address addr = Address.parse(query);

        if (!addr.isValid()) {
            stateLabel.setState(StateLabel.State.Error);
            stateLabel.setHint("invalidAddress");
            return;
        }

        // The parsed address is written back in its normal form even when a later check fails, so
        // the user sees what was checked.
        addressBox.setTextValue(addr.toString());

        Owner owner = Owner.getOwner(addr);

        if (owner == null) {
            stateLabel.setState(StateLabel.State.Error);
            stateLabel.setHint("notFound");
            return;
        }

        if (owner.getContractType() != ContractType.Messenger) {
            stateLabel.setState(StateLabel.State.Error);
            stateLabel.setHint("invalidType");
            return;
        }

        MessengerOwner mo = (MessengerOwner)owner;

        nameBox.setTextValue(mo.getName());
        typeLabel.setHint(Language.keyOf(mo.getType()));
        typeLabel.setIcon(mo.getType().getIcon());

        // Membership is tested by the owner's unique id, and the self check compares the
        // contract's own id with it.
        if (!contract.members.contains(owner.getUniqueId())) {
            if (!contract.getUniqueId().equals(owner.getUniqueId())) {
                address = addr;
                selectedMember = new Member(mo);
                // If the contract is not ready yet, the member stays selected with the button off,
                // and refreshButtons turns it on when a later change makes the contract ready.
                addButton.setEnabled(contract.isReady());
                addButton.setChecked(contract.isReady());
                stateLabel.setState(StateLabel.State.Success);
                stateLabel.setHint("success");
            } else {
                stateLabel.setState(StateLabel.State.Error);
                stateLabel.setHint("isMyAddress");
            }

        } else {
            stateLabel.setState(StateLabel.State.Error);
            stateLabel.setHint("alreadyAdded");
        }
    }
}
