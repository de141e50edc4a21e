/*
 * Popup for sending grams from a MessengerContract to an address taken from the clipboard. showFor
 * binds the contract, subscribes to its changes, and shows the menu with send disabled and paste
 * enabled. Pasting runs setAddressText, which parses and validates the text, rejects the
 * contract's own address, stores the target, and reports the account's state from LiteClient. The
 * send click sends the edited amount to that target and hides the menu. When the menu stops being
 * visible, requestDockLayout unsubscribes and clears the target and contract, so each showFor
 * starts again from an empty address.
 */
package complex.messenger.controls;

import complex.App;
import complex.contracts.messenger.MessengerContract;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.IBoundsElement;
import complex.controls.IExecutor;
import complex.controls.Menu;
import complex.controls.animation.MenuAnimator;
import complex.controls.elements.ColorButton;
import complex.controls.elements.ImageButton;
import complex.controls.elements.Label;
import complex.controls.elements.NumberEdit;
import complex.controls.elements.Separator;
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
import complex.tonapi.AccountState;
import complex.tonapi.Address;
import complex.tonapi.ContractState;
import complex.tonapi.Gram;
import complex.tonapi.LiteClient;

/**
 * SendGramsAnyMenu.java
 * Меню отправки
 */
public class SendGramsAnyMenu extends Menu {

    /**
     * One shared menu, built when the class loads; its widget tree is created once and reused by
     * every showFor.
     */
    public static final SendGramsAnyMenu INSTANCE =
            new SendGramsAnyMenu();

    private MessengerContract messengerContract;

    /**
     * Kept in a field so the same handler instance is removed again when the menu hides.
     */
    private final IObjectHandler contractChangedHandler = (sender, args) -> refreshSendButton(sender, args);

    /**
     * Rows are this wide; the address row splits labelWidth into a 120 text part plus a 30 paste
     * button, matching the 150 state label.
     */
    private int width = 250;

    private int labelWidth = 150;

    private AnyView contentView;

    private TextComponent addressLabel;

    private StateLabel stateLabel;

    private ImageButton pasteButton;

    private ColorButton sendButton;

    private NumberEdit amountEdit;

    /**
     * Stays null until a valid, foreign address is pasted; both enabling send and the send click
     * depend on it.
     */
    private Address targetAddress;

    /**
     * Обновить отправку
     * @param sender - Отправитель
     * @param args - Данные
     */
    private void refreshSendButton(Object sender, Object args) {

        App.runDelayed(() -> {
            // Checked when the posted task runs, so contract changes cannot enable send before an
            // address has been accepted.
            if (targetAddress != null) {
                sendButton.setEnabled(messengerContract.isReady());
            }
        }, 0L);
    }

    /**
     * Builds one row. The returned Label serves as a Container that hosts the right-docked value
     * widgets, and its 250 minimum width matches the menu width.
     */
    private static Label createLabel(String name) {

        Label label = new Label(name);
        label.setStyle(StyleData.get(TypeLabelStyle.class));
        label.setText(":");
        label.setAlignment(ContentAlignment.Left);
        label.setMinSize(250, 40);
        return label;
    }

    /**
     * Конструктор SendGramsAnyMenu
     */
    public SendGramsAnyMenu() {

        setPadding(10, 6, 10, 6);

        contentView = new AnyView();
        contentView.setDock(DockStyle.Fill);

        Container addressContainer = createLabel("address");
        addressContainer.setVirtual(false);

        addressLabel = new TextComponent();
        addressLabel.setAlignment(ContentAlignment.Left);
        addressLabel.setMeasuredWidth(labelWidth - 30);
        addressLabel.setDock(DockStyle.Right);
        addressContainer.add(addressLabel);

        pasteButton = new ImageButton(2130903057);
        pasteButton.setMeasuredWidth(30);
        pasteButton.setDock(DockStyle.Right);
        // Empty or missing clipboard text returns early in setAddressText and leaves the row
        // untouched.
        pasteButton.onClick.add((sender, args) -> setAddressText(App.getClipboardText()));

        addressContainer.add(pasteButton);
        contentView.add(addressContainer);

        Container stateContainer = createLabel("state");
        stateContainer.setVirtual(false);

        stateLabel = new StateLabel();
        stateLabel.setAlignment(ContentAlignment.Left);
        stateLabel.setMeasuredWidth(labelWidth);
        stateLabel.setDock(DockStyle.Right);
        stateContainer.add(stateLabel);
        contentView.add(stateContainer);

        contentView.add(new Separator(false, 30));

        TextComponent amountLabel = new TextComponent("grams");
        amountLabel.setSize(width, 40);
        amountLabel.setAlignment(ContentAlignment.Center);
        contentView.add(amountLabel);

        Container amountContainer = new Container();
        amountContainer.setPadding(6,6,6,6);
        amountContainer.setSize(width, 50);

        amountEdit = new NumberEdit();
        // Starts at 1. Hiding the menu does not reset it, so the last amount carries over to the
        // next show.
        amountEdit.setValue(1f);
        amountEdit.setSize(200, 24);
        amountEdit.setDock(DockStyle.CenterHorizontal);
        amountContainer.add(amountEdit);
        contentView.add(amountContainer);

        contentView.add(new Separator(false, 30));

        Container sendContainer = new Container();
        sendContainer.setPadding(6,6,6,6);
        sendContainer.setSize(width, 40);

        sendButton = new ColorButton("send");
        // Disabled until setAddressText accepts an address and the contract is ready.
        sendButton.setEnabled(false);
        sendButton.setColor(Color.fromRgb(70,129,187));
        sendButton.setDock(DockStyle.CenterHorizontal);
        sendButton.setSize(150, 0);
        sendButton.clickDelegate.add((sender, args) -> {
            // Read at click time. With no target, nothing is sent, but the menu still hides.
            Address address = this.targetAddress;
            if (address != null) {
                messengerContract.sendMessage(
                        address,
                        new Gram(amountEdit.getValue()),
                        null,
                        null);
            }
            MenuAnimator.instance.hide(this);
        });

        sendContainer.add(sendButton);
        contentView.add(sendContainer);
        add(contentView);
    }

    @Override
    protected void requestDockLayout() {
        super.requestDockLayout();

        // Cleanup runs on any layout pass while hidden. It removes the same handler instance added
        // in showFor, then clears the target, contract and labels. The amount is left as it was.
        if (!isVisible()) {
            messengerContract
                    .changeNotifier
                    .remove(contractChangedHandler);

            targetAddress = null;
            messengerContract = null;

            sendButton.setEnabled(false);
            addressLabel.setTextValue(null);
            stateLabel.setHint(null);
            stateLabel.setState(StateLabel.State.None);
        }
    }

    /**
     * Измерение
     * @param width - Ширина
     * @param height - Высота
     */
    @Override
    public void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        contentView.onMeasure(width, height);

        // The menu's size is the content's measured size plus padding on both axes.
        setMeasuredSize(contentView.getMeasuredWidth() + getPaddingHorizontal(),
                contentView.getMeasuredHeight() + getPaddingVertical());
    }

    /**
     * Показать
     * @param messengerContract - Контракт
     * @param executor - Исполнитель
     */
    public void showFor(MessengerContract messengerContract,
                        IBoundsElement bounds,
                        IExecutor executor,
                        ContentAlignment alignment) {

        this.messengerContract = messengerContract;

        // The contract is stored first because refreshSendButton and setAddressText read it.
        messengerContract.changeNotifier.add(contractChangedHandler);

        sendButton.setEnabled(false);
        pasteButton.setEnabled(true);
        super.show(bounds, executor, alignment);
    }

    /**
     * Установить адрес
     * @param text - Адрес
     */
    public void setAddressText(String text) {
        // Ignored input keeps any previous target and label state.
        if (text == null || text.isEmpty()) {
            return;
        }

        Span link = LinkParser.parse(text);
        String address = link.text;

        // For a Ton link, only its path is parsed as the address; any other span is parsed whole.
        if (link.type == LinkType.Ton) {
            address = ((TonLink)link).path;
        }

        Address target = Address.parse(address);

        if (target.isValid()) {

            // Compares the contract's own address, in string form, with the extracted text; a
            // match shows the isMyAddress error and sets no target.
            if (!messengerContract.getAddress().toString().equals(address)) {
                targetAddress = target;
                addressLabel.setTextValue(target.toString());

                // Once an address is accepted, paste is disabled, fixing the target until showFor
                // runs again.
                pasteButton.setEnabled(false);

                sendButton.setEnabled(messengerContract.isReady());

                LiteClient liteClient = LiteClient.instance;
                // The lookup runs in the paste handler itself. A null result is shown like
                // ContractState.None, with a warning.
                AccountState accountState = liteClient.getAccount(target);

                if (accountState != null) {
                    ContractState state = accountState.getState();
                    stateLabel.setHint(Language.keyOf(state));
                    // Only an Active account shows success; every other state is a warning, but
                    // send stays available.
                    stateLabel.setState(state == ContractState.Active
                            ? StateLabel.State.Success
                            : StateLabel.State.Warning);
                } else {
                    stateLabel.setHint(Language.keyOf(ContractState.None));
                    stateLabel.setState(StateLabel.State.Warning);
                }
            } else {
                stateLabel.setState(StateLabel.State.Error);
                stateLabel.setHint("isMyAddress");
            }
        } else {
            // An unparseable address shows an error; an earlier target and the send button's state
            // remain as they were.
            stateLabel.setState(StateLabel.State.Error);
            stateLabel.setHint("invalidAddress");
        }
    }
}
