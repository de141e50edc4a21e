/*
 * Shows one messenger contract as a column of labelled rows (name, type, balance, address, state,
 * pending queue) above a bottom bar with a main action button and a change-code button.
 * setContract swaps contracts, releasing and unsubscribing the old one, then subscribing
 * refreshHandler to the new one's changeNotifier and acquiring it. Notifications queue refreshUi,
 * which copies contract data into the controls and ends in onChanged. onChanged decides whether
 * the main button is enabled and fires the changed delegate. The main button creates a contract
 * when none is shown, otherwise deploys or updates the owner depending on contract state.
 */
package complex.messenger.controls.contract;

import complex.App;
import complex.contracts.controls.ContractStateLabel;
import complex.contracts.controls.GramLabel;
import complex.contracts.data.MessageBase;
import complex.contracts.messenger.MessengerContract;
import complex.contracts.messenger.MessengerType;
import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.ListMenu;
import complex.controls.ToolTip;
import complex.controls.elements.Button;
import complex.controls.elements.ColorButton;
import complex.controls.elements.DummyShadow;
import complex.controls.elements.ImageButton;
import complex.controls.elements.Label;
import complex.controls.elements.TextButton;
import complex.controls.elements.TextComponent;
import complex.controls.elements.TextEdit;
import complex.controls.style.StyleData;
import complex.controls.style.ToolBarStyle;
import complex.drawing.Color;
import complex.drawing.ContentAlignment;
import complex.messenger.controls.PendingComponent;
import complex.messenger.controls.SendGramsAnyMenu;
import complex.messenger.styles.ContractPanelStyle;
import complex.messenger.styles.TypeLabelStyle;
import complex.shared.Delegate;
import complex.shared.IDelegate;
import complex.shared.IObjectHandler;
import complex.shared.Language;
import complex.tonapi.ContractState;
import complex.tonapi.Gram;

public class ContractPanel extends Container
{
    /**
     * Null means no contract is shown and the panel displays placeholder values.
     */
    private MessengerContract contract;
    /**
     * Fired with the contract when the user creates one here or when applyContract is called.
     */
    public IDelegate contractSelected = new Delegate(this);
    /**
     * Fired with a null argument at the end of every onChanged; ContractPage listens to it.
     */
    public IDelegate changed = new Delegate(this);

    private TextEdit nameEdit;
    private Button typeButton;
    private GramLabel balanceLabel;
    private TextComponent addressLabel;
    private ContractStateLabel stateLabel;
    private ColorButton createButton;
    private ImageButton copyButton;
    private TextButton changeCodeButton;
    private PendingComponent pendingView;
    private ColorButton cancelButton;
    private ImageButton sendButton;
    private Container buttonBar;
    /**
     * Base width for the right-hand fields; each row subtracts an offset to leave room for its
     * extra buttons.
     */
    private int fieldWidth = 250;
    private ContractView rowsView = new ContractView();
    /**
     * Kept in one field so setContract passes the same object to remove that it earlier passed to
     * add.
     */
    private final IObjectHandler refreshHandler = (s,e) -> scheduleRefresh(s,e);

    /**
     * Builds all rows first, then the shadow and bottom bar, and only then calls setContract,
     * because refreshUi writes into every one of these controls.
     */
    public ContractPanel(MessengerContract contract)
    {
        rowsView.setPadding(10f, 10f, 10f, 10f);
        rowsView.setSpacing(0f, 20f);
        rowsView.setDock(DockStyle.Fill);
        this.add(rowsView);

        Container row = createRow("name");
        row.setVirtual(false);
        nameEdit = new TextEdit();
        nameEdit.setWidth(fieldWidth);
        nameEdit.setDock(DockStyle.Right);
        nameEdit.setHint("User name");
        row.add(nameEdit);
        rowsView.add(row);

        row = createRow("type");
        typeButton = new Button();
        typeButton.setAlignment(ContentAlignment.Right);
        typeButton.setMeasuredWidth(fieldWidth - 100);
        typeButton.setDock(DockStyle.Right);
        // Lists the MessengerType values with the current tag as selection; the choice comes back
        // through setType.
        typeButton.clickDelegate.add((s,e) -> {
            ListMenu.DEFAULT.show(MessengerType.class, typeButton.getTag(), typeButton, this::setType);
        });
        row.add(typeButton);
        rowsView.add(row);

        row = createRow("balance");
        row.setVirtual(false);
        balanceLabel = new GramLabel(new Gram(0L));
        balanceLabel.setAlignment(ContentAlignment.Left);
        balanceLabel.setMeasuredWidth(fieldWidth - 50);
        balanceLabel.setDock(DockStyle.Right);
        row.add(balanceLabel);
        sendButton = new ImageButton(2130903065);
        sendButton.setMeasuredWidth(50);
        sendButton.setDock(DockStyle.Right);
        // Stays disabled until refreshUi sees an Active contract that is ready.
        sendButton.setEnabled(false);
        sendButton.onClick.add((s,e) -> {
            SendGramsAnyMenu.INSTANCE.showFor(this.contract, sendButton, null, ContentAlignment.Top);
        });
        row.add(sendButton);
        rowsView.add(row);

        row = createRow("address");
        row.setVirtual(false);
        addressLabel = new TextComponent();
        addressLabel.setAlignment(ContentAlignment.Left);
        addressLabel.setMaxWidth(fieldWidth  - 50);
        addressLabel.setDock(DockStyle.Right);
        row.add(addressLabel);

        copyButton = new ImageButton(2130903046);
        copyButton.setMeasuredWidth(50);
        copyButton.setDock(DockStyle.Right);
        copyButton.onClick.add((s,e) -> {
            // Reads this.contract directly; onChanged enables the copy button only while a
            // contract is set.
            App.copyToClipboard("address", this.contract.getAddress().toString());
            ToolTip.instance.show(copyButton, ContentAlignment.Top, Language.translate("copyToClipBoard"), this.contract.getAddress().toString(), 2130903046);
        });
        row.add(copyButton);
        rowsView.add(row);

        row = createRow("state");
        stateLabel = new ContractStateLabel();
        stateLabel.setAlignment(ContentAlignment.Left);
        stateLabel.setMeasuredWidth(fieldWidth);
        stateLabel.setDock(DockStyle.Right);
        row.add(stateLabel);
        rowsView.add(row);

        row = createRow("pending");
        pendingView = new PendingComponent();
        pendingView.setDock(DockStyle.Right);
        pendingView.setMeasuredWidth(fieldWidth - 120);
        pendingView.countChanged.add((s, p) -> {
            // The cancel button is enabled only when the pending count is above one.
            cancelButton.setEnabled(pendingView.getCount() > 1);
        });
        row.add(pendingView);

        cancelButton = new ColorButton("cancel");
        cancelButton.setPadding(10, 4, 10, 4);
        cancelButton.setEnabled(false);
        cancelButton.setDock(DockStyle.Right);
        cancelButton.setMinWidth(120f);
        cancelButton.setColor(Color.fromRgb(212, 149, 72));
        cancelButton.clickDelegate.add((s, p) -> this.contract.clearQueued());
        row.add(cancelButton);
        rowsView.add(row);

        DummyShadow shadow = new DummyShadow();
        shadow.setDock(DockStyle.Bottom);
        shadow.setHeight(30);
        shadow.setDockStyle(DockStyle.Bottom);
        this.add(shadow);

        buttonBar = new Container();
        buttonBar.setPadding(10, 4, 10, 4);
        buttonBar.setStyle(StyleData.get(ToolBarStyle.class));
        buttonBar.setMeasuredHeight(50);
        buttonBar.setDock(DockStyle.Bottom);
        {
            createButton = new ColorButton();
            createButton.setMinWidth(180);
            createButton.setColor(Color.fromRgb(70, 129, 187));
            createButton.setDock(DockStyle.CenterHorizontal);
            createButton.setEnabled(false);
            // With no contract, a new one is built from the typed name and chosen type, stored,
            // shown and announced through contractSelected. Otherwise the state decides:
            // Initialized calls create, Active writes the edited name and type into the owner and
            // calls changeOwner, and other states do nothing.
            createButton.clickDelegate.add((s,e) ->
            {
                if(this.contract == null)
                {
                    MessengerContract cont = MessengerContract.newInstance((byte)0, nameEdit.getTextString(), (MessengerType)typeButton.getTag());
                    MessageBase.instance.contracts.insert(cont);
                    this.setContract(cont);
                    ((Delegate) contractSelected).invoke(this.contract);
                }
                else
                {
                    try
                    {
                        switch (this.contract.getState()) {
                            case Initialized:
                                this.contract.create(null);
                                break;
                            case Active:
                                this.contract.getOwner().setName(nameEdit.getTextString());
                                this.contract.getOwner().setType((MessengerType)typeButton.getTag());
                                this.contract.changeOwner(null, true);
                                break;
                        }
                    }
                    catch (Exception ex)
                    {
                        // Failures are only printed. The button gets setEnabled(false) whether or
                        // not the call threw.
                        ex.printStackTrace();
                    }
                    createButton.setEnabled(false);
                }
            });
            buttonBar.add(createButton);
            changeCodeButton = new TextButton("Change code");
            changeCodeButton.setDock(DockStyle.Left);
            changeCodeButton.clickDelegate.add((s,e) -> {
                // Runs only for a contract that reports ready; the same isReady check drives this
                // button's enabled state in refreshUi.
                if(this.contract != null && this.contract.isReady()) {
                    this.contract.changeCode(App.readRawResource(2130903056), null);
                }
            });
            buttonBar.add(changeCodeButton);
        }
        this.add(buttonBar);

        setStyle(StyleData.get(ContractPanelStyle.class));
        // Typing in the name field re-runs onChanged so the main button follows the edit.
        nameEdit.textChangedDelegate.add((s,e) -> onChanged());
        setContract(contract);
    }

    /**
     * Name and type are copied from the contract only when the field is empty or the tag is null,
     * so user edits survive later refreshes. The state sets the main button text: None clears the
     * pending view and reads "initialize", Initialized reads "create", Active reads "change" and
     * enables sending when the contract is ready.
     */
    private void refreshUi()
    {
        if(contract != null)
        {
            pendingView.setContract(contract);
            balanceLabel.setGram(contract.balance());
            addressLabel.setTextValue(contract.getAddress().toString());
            stateLabel.setState(contract.getState());
            if(nameEdit.getTextString().isEmpty()) nameEdit.setText(contract.getName());
            if(typeButton.getTag() == null) setType(contract.getOwner().getType());
            switch(contract.getState())
            {
                case None:
                    pendingView.clear();
                    createButton.setText("initialize");
                    break;
                case Initialized:
                    createButton.setText("create");
                    break;
                case Active:
                    createButton.setText("change");
                    sendButton.setEnabled(contract.isReady());
                    break;
            }
            changeCodeButton.setEnabled(contract.isReady());
        }
        else
        {
            // Placeholder state: Public type, zero balance, "(none)" address and state None.
            setType(MessengerType.Public);
            balanceLabel.setTextValue("0.00");
            addressLabel.setTextValue("(none)");
            stateLabel.setState(ContractState.None);
            createButton.setText("initialize");
        }
        // Every refresh ends by recomputing button availability and firing changed.
        onChanged();
    }

    private void scheduleRefresh(Object sender, Object arg)
    {
        // Contract notifications do not refresh the controls inside the notifier call; refreshUi
        // is queued through App.runDelayed with zero delay.
        App.runDelayed(() -> refreshUi(), 0L);
    }

    /**
     * Worked cases: an empty name disables the main button; a name with no contract enables it;
     * state None disables it; Initialized leaves it enabled. For Active the contract must be ready
     * and the edits must differ, so owner name "alice" with "alice" typed and the same type gives
     * disabled, while typing "bob" gives enabled.
     */
    private void onChanged()
    {
        boolean visible = !nameEdit.getTextString().isEmpty();
        if(visible && contract != null)
        {
            switch (contract.getState())
            {
                case None:
                    visible = false;
                    break;
                case Active:
                    // Only offer a change when the type or the name differs from the deployed owner
                    visible = contract.isReady() && ((typeButton.getTag() != null && typeButton.getTag() != contract.getOwner().getType()) ||
                            (!nameEdit.getTextString().isEmpty() && !nameEdit.getTextString().equals(contract.getName())));
                    break;
            }
        }
        createButton.setEnabled(visible);
        copyButton.setEnabled(contract != null);
        ((Delegate) changed).invoke(null);
    }

    /**
     * Each row is a styled Label captioned with the given name and ":", at least 40 high; callers
     * dock their controls into it.
     */
    private static Label createRow(String name)
    {
        Label row = new Label(name);
        row.setStyle(StyleData.get(TypeLabelStyle.class));
        row.setText(":");
        row.setAlignment(ContentAlignment.Left);
        row.setMinSize(0, 40);
        return row;
    }

    /**
     * The tag holds the chosen MessengerType, which onChanged and the create action read back; the
     * hint shows Language.keyOf for that value.
     */
    private void setType(Object obj) {
        MessengerType type = (MessengerType)obj;
        typeButton.setTag(obj);
        typeButton.setHint(Language.keyOf(obj));
        typeButton.setIcon(type.getIcon());
        onChanged();
    }

    /**
     * Same as setContract but also fires contractSelected; ContractPage's import path uses this.
     */
    public void applyContract(MessengerContract contract) {
        setContract(contract);
        ((Delegate) contractSelected).invoke(this.contract);
    }

    /**
     * Calls release on the previous contract before switching. Each acquire below is matched by
     * that release when the contract is replaced. Passing null shows the empty placeholder state.
     * Name and type are emptied on a switch, so refreshUi fills them from the new contract.
     */
    public void setContract(MessengerContract contract)
    {
        if(this.contract != null)
        {
            this.contract.release();
            this.contract.changeNotifier.remove(refreshHandler);
        }
        // Another contract shows its own name and type, not the edits made for the previous one.
        if(this.contract != contract)
        {
            nameEdit.setText("");
            typeButton.setTag(null);
        }
        // Listener registration and acquire follow, so every non-null contract shown here is
        // matched by the release in the block above when it is replaced.
        this.contract = contract;
        if(contract != null)
        {
            contract.changeNotifier.add(refreshHandler);
            contract.acquire();
        }
        refreshUi();
    }

    public MessengerContract getContract() { return contract; }

}
