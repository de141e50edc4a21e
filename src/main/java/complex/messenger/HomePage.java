/*
 * Root toolbar page of the messenger: a toolbar with add-member, contract and settings buttons
 * above a member list. setContract swaps the active contract, which moves the event subscriptions,
 * stores the current user and may schedule a purge of old messages. The contract's message and
 * transfer events drive the message and balance notifications, while its change events enable or
 * disable the add button. The no-argument constructor builds the controls at once. The IData
 * constructor leaves that to onLoaded, and because setSaveControls(false) is set, the controls are
 * always rebuilt rather than restored.
 */
package complex.messenger;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;

import complex.App;
import complex.contracts.messenger.Member;
import complex.contracts.messenger.Message;
import complex.contracts.messenger.MessengerContract;
import complex.controls.DockStyle;
import complex.controls.ToolBar;
import complex.controls.ToolBarPage;
import complex.controls.animation.PageAnimator;
import complex.controls.elements.DummyShadow;
import complex.controls.elements.ImageButton;
import complex.controls.elements.TextComponent;
import complex.controls.property.PropertyPage;
import complex.controls.style.StyleData;
import complex.controls.style.StyleName;
import complex.drawing.Color;
import complex.drawing.ContentAlignment;
import complex.messenger.controls.AddMemberMenu;
import complex.messenger.controls.MemberListView;
import complex.messenger.controls.MessengerContractButton;
import complex.messenger.controls.contract.ContractPage;
import complex.shared.IData;
import complex.shared.IObjectHandler;
import complex.shared.Language;
import complex.tonapi.Gram;

public class HomePage extends ToolBarPage {
    private MessengerContract contract;
    private ImageButton addMemberButton;
    private MessengerContractButton contractButton;
    private MemberListView memberList;
    private ImageButton settingsButton;
    private PropertyPage propertyPage;
    private ContractPage contractPage;
    private MediaPlayer messageSound;
    private MediaPlayer balanceSound;

    /**
     * The handlers are kept in fields so that setContract can remove the same instances it added;
     * a fresh lambda would not match on removal.
     */
    private IObjectHandler changeHandler = (s, a) -> refreshAddButton(s, a);
    private IObjectHandler messageAddedHandler = (s, a) -> showMessageNotification(s, (Message) a);
    private IObjectHandler gramTransferredHandler = (s, a) -> showBalanceNotification(s, (Double) a);

    /**
     * The button is enabled only when a contract exists and reports ready. The update is deferred
     * through App.runDelayed with zero delay instead of touching the button inside the notifier
     * callback.
     */
    private void refreshAddButton(Object sender, Object args) {
        App.runDelayed(() -> {
            boolean active = this.contract != null ? this.contract.isReady() : false;
            addMemberButton.setEnabled(active);
        }, 0);
    }

    /**
     * Does nothing unless notifications are enabled and no activity is active. A sender that is
     * not found in contract.members also produces no notification.
     */
    private void showMessageNotification(Object sender, Message message) {
        if (MessengerApp.getInstance().getSettings().getSendNotifications() && !App.isActivityActive()) {
            var member = (Member) contract.members.get(message.getSender());
            if (member != null) {
                Intent notificationIntent = new Intent(App.getAppContext(), MessengerActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(App.getAppContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification.Builder builder;


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel("Message", "Message", NotificationManager.IMPORTANCE_LOW);
                    App.getInstance().getNotificationManager().createNotificationChannel(channel);
                    builder = new Notification.Builder(App.getAppContext(), channel.getId());
                    Notification.MessagingStyle style = new Notification.MessagingStyle(this.contract.getName());
                    style.setConversationTitle("Crypto-sender");

                    // the last five messages of the conversation
                    for (int i = Math.max(0, member.messages.count() - 5); i < member.messages.count(); i++) {
                        // Example: with 8 messages the loop reads indices 3 to 7; with 2 messages
                        // it starts at 0.
                        var recent = (Message) member.messages.get(i);
                        // Messages from the member are labelled with the member's name; all others
                        // are labelled with the contract's own name.
                        if (recent.getSender().equals(member.getUniqueId()))
                            style.addMessage(recent.getText(), recent.getTimestamp(), member.getName());
                        else
                            style.addMessage(recent.getText(), recent.getTimestamp(), this.contract.getName());
                    }
                    builder.setStyle(style);

                } else {

                    // Before Android 8.0 only the triggering message is shown, as big text.
                    builder = new Notification.Builder(App.getAppContext())
                            .setContentTitle(member.getName())
                            .setContentText(message.getText())
                            .setNumber(1)
                            .setWhen(message.getTimestamp())
                            .setStyle(new Notification.BigTextStyle().bigText(message.getText()));
                }

                builder
                        .setSmallIcon(2130837505)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true);

                Notification notification = builder.build();
                // In the vibrate pattern the first value is the delay before vibrating, then on
                // and off alternate, each 1000 ms. On Android 8.0 and later the channel's settings
                // take over these per-notification fields.
                notification.vibrate = new long[]{1000, 1000, 1000, 1000, 1000};
                notification.ledARGB = Color.BLUE;
                notification.ledOffMS = 0;
                notification.ledOnMS = 1;
                notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;

                App.runDelayed(() -> {
                    if (messageSound == null) {
                        // The player is created on first use and reused, so each later message
                        // only replays it.
                        messageSound = android.media.MediaPlayer.create(App.getInstance().getApplicationContext(), 2130903041);
                        messageSound.setLooping(false);
                    }
                    messageSound.start();

                    // Using the member's index in contract.members as the id gives each member one
                    // notification slot; a newer message from the same member replaces the older
                    // one.
                    App.getInstance().getNotificationManager().notify(this.contract.members.indexOf(member), notification);
                }, 0);
            }
        }
    }

    /**
     * Unlike message notifications, this one is shown even while an activity is active. The text
     * joins the transferred amount, translated labels and the owner's current balance.
     */
    private void showBalanceNotification(Object sender, double gramCount) {
        if (MessengerApp.getInstance().getSettings().getSendNotifications()) {
            Intent notificationIntent = new Intent(App.getAppContext(), MessengerActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(App.getAppContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Balance notifications share the "Message" channel with message notifications.
                NotificationChannel channel = new NotificationChannel("Message", "Message", NotificationManager.IMPORTANCE_LOW);
                App.getInstance().getNotificationManager().createNotificationChannel(channel);
                builder = new Notification.Builder(App.getAppContext(), channel.getId());

            } else
                builder = new Notification.Builder(App.getAppContext());

            builder
                    .setSmallIcon(2130837505)
                    .setContentTitle(Language.translate("balanceReplenished"))
                    .setContentText("+ " + Gram.toString(gramCount) + " g. "+Language.translate("balance")+": " + this.contract.getOwner().balance.toString() + " g.")
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true);


            Notification notification = builder.build();
            notification.vibrate = new long[]{1000, 1000, 1000};
            notification.ledARGB = Color.BLUE;
            notification.ledOffMS = 0;
            notification.ledOnMS = 1;
            notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;

            App.runDelayed(() -> {
                if (balanceSound == null) {
                    balanceSound = android.media.MediaPlayer.create(App.getInstance().getApplicationContext(), 2130903059);
                    balanceSound.setLooping(false);
                }
                balanceSound.start();
                // The fixed id MAX_VALUE - 1 makes each balance notification replace the previous
                // one.
                App.getInstance().getNotificationManager().notify(Integer.MAX_VALUE - 1, notification);
            }, 0);
        }
    }

    /**
     * Order matters here. The old contract is released and its three handlers removed, and the
     * member list is cleared. The current user is blanked so that a null value leaves no stale id
     * saved. The new contract then gets its handlers before acquire is called. Passing the same
     * contract again returns at once.
     */
    public void setContract(MessengerContract value) {
        if (this.contract == value) return;
        if (this.contract != null) {
            this.contract.release();
            this.contract.changeNotifier.remove(changeHandler);
            this.contract.MessageAdded.remove(messageAddedHandler);
            this.contract.GramTransferred.remove(gramTransferredHandler);
        }
        this.memberList.clearControls();
        this.contract = value;
        MessengerApp.getSettings().setCurrentUser("");
        if (this.contract != null) {
            MessengerApp.getSettings().setCurrentUser(this.contract.getUniqueId());
            this.contract.changeNotifier.add(changeHandler);
            this.contract.MessageAdded.add(messageAddedHandler);
            this.contract.GramTransferred.add(gramTransferredHandler);
            this.contract.acquire();
        }
        this.contractButton.setContract(this.contract);
        this.memberList.setContract(this.contract);

        // This sets the initial button state; later readiness changes arrive through
        // changeHandler.
        boolean active = this.contract != null ? this.contract.isReady() : false;
        this.addMemberButton.setEnabled(active);
        this.getToolBar().updateLayout();


        var st = MessengerApp.getSettings();
        var last = st.getLastMessagesDeleteTime();
        // A stored time of 0 marks the first run, so the clock starts now and nothing is purged.
        if (last == 0) {
            st.setLastMessagesDeleteTime(System.currentTimeMillis());
        } else {
            // Integer division gives whole elapsed days, so 47 hours counts as 1. OnceDay purges
            // from day 1, OnceWeek from day 7, and OnceMonth only from day 31, because its test is
            // strictly greater than 30.
            long dif = (System.currentTimeMillis() - last) / (24 * 60 * 60 * 1000);
            boolean delete = false;
            switch (st.getDeleteMessages()) {
                case OnceDay -> delete = dif >= 1;
                case OnceWeek -> delete = dif >= 7;
                case OnceMonth -> delete = dif > 30;
            }
            if (delete)
                App.runDelayed(() -> {
                    // The purge runs 30 seconds later. It rechecks the contract, which may have
                    // been replaced or not be ready yet, and stamps the time only after sending,
                    // so a skipped purge is retried on the next setContract.
                    if (this.contract != null && this.contract.isReady()) {
                        this.contract.sendMessageStatus(0, 2, null);
                        MessengerApp.getSettings().setLastMessagesDeleteTime(System.currentTimeMillis());
                    }
                }, 30000);
        }
    }

    /**
     * Every property change saves the app state. The case label must match the property name that
     * PropertyPage reports for getSendNotifications.
     */
    private void onSettingChanged(String name, Object value) {
        App.getInstance().saveState();
        switch (name) {
            case "SendNotifications":
                if (MessengerApp.getInstance().getSettings().getSendNotifications())
                    AlertService.startIfNotRunning(App.getAppContext());
                else
                    if (AlertService.isServiceRunning()) {
                        // Because the setting is already false when the service is stopped,
                        // AlertService.onDestroy sends no restart broadcast.
                        App.getAppContext().stopService(new Intent(App.getAppContext(), AlertService.class));
                    }
                break;
        }
    }

    public HomePage() {
        super();
        // Controls are not persisted; a page restored from IData rebuilds them in onLoaded.
        setSaveControls(false);
        init();
    }

    public HomePage(IData d) {
        super(d);
    }

    private void init() {
        ToolBar tb = getToolBar();
        tb.setPadding(4, 0, 4, 0);
        tb.setSpacing(4, 0);
        addMemberButton = new ImageButton(2130903040);
        addMemberButton.setDock(DockStyle.Left);
        // The button stays disabled until setContract or changeHandler sees a ready contract.
        addMemberButton.setEnabled(false);
        addMemberButton.onClick.add((s, a) -> {
            AddMemberMenu.instance.show(this.contract, addMemberButton, null, ContentAlignment.BottomLeft);
        });
        tb.add(addMemberButton);
        contractButton = new MessengerContractButton("createContract");
        contractButton.setDock(DockStyle.CenterHorizontal);
        contractButton.clickDelegate.add((s, a) -> {

            // The contract page is built once, with whatever contract is current at the first
            // click; a contract chosen there comes back through setContract.
            if (contractPage == null) {
                contractPage = new ContractPage(this.contract);
                contractPage.getPanel().contractSelected.add((s2, a2) -> setContract((MessengerContract) a2));

            }
            contractPage.setActionComponent(contractButton);
            PageAnimator.instance.open(contractPage);
        });

        tb.add(contractButton);
        settingsButton = new ImageButton();
        settingsButton.setMeasuredWidth(50);
        settingsButton.setDock(DockStyle.Right);
        settingsButton.setImage(2130903062);
        settingsButton.onClick.add((s, a) -> {
            // The settings page and its extra toolbar items are built only on the first click.
            if (propertyPage == null) {
                propertyPage = new PropertyPage(true);
                propertyPage.setExecutor((key, value) -> onSettingChanged((String) key, value));
                propertyPage.getContentView().setLabelWidth(150);
                var toolBar = propertyPage.getToolBar();
                var nightMode = new ImageButton();
                nightMode.setHeight(40);
                nightMode.setDock(DockStyle.Right);
                nightMode.setImage(2130903048);
                nightMode.onClick.add((s2, a2) -> {
                    if (StyleData.getCurrentStyleName() == StyleName.Night)
                        StyleData.setCurrentStyleName(StyleName.Day);
                    else
                        StyleData.setCurrentStyleName(StyleName.Night);
                });
                // The night-mode button goes two places before the end of the existing toolbar
                // controls; with 5 controls it lands at index 3.
                toolBar.addAt(nightMode, toolBar.Controls().count() - 2);
                TextComponent t = new TextComponent("v-1.6.2");
                t.setAlignment(ContentAlignment.Center);
                t.setDock(DockStyle.CenterHorizontal);
                toolBar.add(t);
            }
            propertyPage.setActionComponent(settingsButton);
            // The settings object is set again on every open, so the page shows current values.
            propertyPage.setObject(MessengerApp.getSettings());
            PageAnimator.instance.open(propertyPage);
        });
        tb.add(settingsButton);
        memberList = new MemberListView();
        memberList.setDock(DockStyle.Fill);
        this.add(memberList);
        DummyShadow shadow = new DummyShadow();
        shadow.setDock(DockStyle.Bottom);
        shadow.setHeight(30);
        shadow.setDockStyle(DockStyle.Bottom);
        this.add(shadow);

    }

    @Override
    protected boolean hasBackButton() {
        // This page is the bottom of the page stack, so it has no back button.
        return false;
    }


    public MessengerContract getContract() {
        return this.contract;
    }

    @Override
    protected void load(IData d) {
        super.load(d);
    }

    @Override
    protected void onLoaded() {
        super.onLoaded();

        // Controls are built only after the base class has finished loading.
        init();
    }

    @Override
    protected void save(IData d) {
        super.save(d);
    }
}
