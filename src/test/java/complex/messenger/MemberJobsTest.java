/*
 * Drives member and chat jobs through the messenger's own screens under Robolectric, with peer
 * contracts living on the same stub chain. Each test deploys its own contract onto the HomePage
 * and funds one or more peers. It then taps, types and long-presses controls that AppRun reaches
 * by field name. The helpers build the usual sequence: deploy waits for the chain and then for
 * readiness, add goes through AddMemberMenu's paste and add buttons, and addOn and sendFrom let a
 * peer act through the same calls the app makes. Syncs, sorts and page moves finish on later
 * looper passes, so results are awaited with until polls rather than read at once.
 */
package complex.messenger;

import static complex.messenger.AppRun.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import complex.contracts.OnlineState;
import android.app.Notification;
import android.app.NotificationManager;
import org.robolectric.shadows.ShadowNotificationManager;
import static org.robolectric.Shadows.shadowOf;

import complex.App;
import complex.contracts.messenger.Member;
import complex.contracts.messenger.MessengerContract;
import complex.contracts.messenger.MessengerType;
import complex.controls.IControl;
import complex.controls.elements.ImageButton;
import complex.controls.elements.TextEdit;
import complex.contracts.Owner;
import complex.contracts.messenger.MessengerOwner;
import complex.messenger.controls.MessagePage;
import complex.messenger.controls.MemberCommand;
import complex.messenger.controls.MemberMenu;
import complex.messenger.controls.SendGramsMenu;
import complex.controls.elements.Button;
import complex.shared.Delegate;
import complex.shared.Language;
import java.math.BigInteger;
import complex.messenger.controls.AddMemberMenu;
import complex.messenger.controls.MemberItem;
import complex.messenger.controls.MemberListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import tonstub.chain.Chain;

/** Member and message jobs, driven through the app's screens against a second contract on the same chain. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberJobsTest {
    AppRun run;
    HomePage home;
    MessengerContract me;

    @Before
    public void start() {
        AppRun.resetTimer();
        // Every media source reports a 300 ms duration with no preparation delay, so the home
        // page's message and balance sounds can be prepared in the shadowed MediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        run = new AppRun();
        home = AppRun.home();
    }

    @After
    public void closeMenus() throws Exception {
        // The menus are singletons that outlive this app instance in the test JVM: close them as the back key does.
        if (top() != null) App.getEffectPage().dismissTop();
        // Dismissal animates, so the test waits until no menu is left on top before the next test
        // builds a new app.
        until(() -> top() == null);
    }

    static String tr(String key) { return Language.translate(key); }

    /** A contract made, stored and deployed as ContractPanel does; mine=true puts it on the HomePage. */
    MessengerContract deploy(String name, boolean mine) throws Exception {
        MessengerContract c = newContract(name, mine);
        // Five grams in nanotons, enough for deployment and the sends and member calls the tests
        // make afterwards.
        Chain.fund(c.getAddress().toString(), 5_000_000_000L);
        until(() -> c.getState() == complex.tonapi.ContractState.Initialized);
        // create is only called once the account is Initialized, and callers get the contract back
        // only after isReady holds.
        c.create(null);
        until(c::isReady);
        return c;
    }

    MemberItem row(int i) {
        // Row 0 is the top of the list, which memberListSortsNewestMessageFirst shows to be the
        // member with the newest message.
        return (MemberItem) list().getControl(i);
    }

    AddMemberMenu openAdd() throws Exception {
        run.tap((IControl) field(home, "addMemberButton"));
        until(() -> top() == AddMemberMenu.instance);
        return AddMemberMenu.instance;
    }

    /** Puts text on the clipboard and taps the menu's paste button; returns the state label's text. */
    String scan(String text) {
        // The menu reads the address from the clipboard, so scanning is simulated by copying the
        // text there first.
        App.copyToClipboard("address", text);
        run.tap((IControl) field(AddMemberMenu.instance, "pasteButton"));
        return text(field(AddMemberMenu.instance, "stateLabel"), "text");
    }

    MemberListView list() { return (MemberListView) field(home, "memberList"); }

    /** The add-member job: + button, scan, add; waits for the row. */
    void add(MessengerContract other) throws Exception {
        // The count is taken before opening the menu so the wait below requires exactly one new
        // row, not just any.
        int n = list().getItemCount();
        openAdd();
        assertEquals(tr("success"), scan(other.getAddress().toString()));
        run.tap((IControl) field(AddMemberMenu.instance, "addButton"));
        // Also waits for the menu to close, since the add button dismisses it once the member is
        // in the list.
        until(() -> list().getItemCount() == n + 1 && top() == null);
    }

    /** The other side adds this contract as AddMemberMenu does (same calls). */
    static Member addOn(MessengerContract on, MessengerContract who) {
        // Owner.getOwner resolves the peer's address to its owner record, which becomes the new
        // Member on the other contract.
        Member m = new Member((MessengerOwner) Owner.getOwner(who.getAddress()));
        // The member goes into the local collection before addMember sends it, matching the order
        // AddMemberMenu uses.
        on.members.add(m);
        on.addMember(m, false, null);
        return m;
    }

    /** The other side writes and sends through its own MessagePage input panel, as the app does. */
    static void sendFrom(MessengerContract from, Member to, String text) {
        // A MessagePage built for the sender but never shown; only its input panel is used.
        IControl panel = (IControl) field(new MessagePage(new MemberItem(from, to)), "autoSizePanel");
        // The page is not on screen, so the send button cannot be tapped; its onClick delegate is
        // invoked directly instead.
        AppRun.type((TextEdit) field(panel, "textEdit"), text);
        ((Delegate) ((ImageButton) field(panel, "sendButton")).onClick).invoke(null);
    }

    static int onChain(MessengerContract c) {
        // Runs the contract's getMessage getter with -1 and parses the first result as an int; the
        // tests read -1 as the state after all messages are removed.
        return Integer.parseInt(c.getAccountState().runMethod("getMessage", "-1")[0].toString());
    }

    @Test
    public void addMember() throws Exception {
        me = deploy("Alice", true);
        MessengerContract bob = deploy("Bob", false);
        add(bob);
        // Bob is the only member, so he is the only row.
        assertEquals("Bob", row(0).member.getName());
        // it reached the chain: the next sync still lists it
        until(() -> me.getAccountState().runMethod("getMember", "-1")[0].toString().equals(new BigInteger(bob.getUniqueId()).toString()));
        run.screenshot("target/members.png");
    }

    /** A failed check after a good one: add then adds nobody. */
    @Test
    public void addAfterFailedCheckAddsNoEarlierMember() throws Exception {
        // The first scan succeeds, then a bad address replaces that result, so the add button must
        // close the menu without adding Bob.
        me = deploy("Alice", true);
        MessengerContract bob = deploy("Bob", false);
        openAdd();
        assertEquals(tr("success"), scan(bob.getAddress().toString()));
        assertEquals(tr("invalidAddress"), scan("not an address"));
        run.tap((IControl) field(AddMemberMenu.instance, "addButton"));
        until(() -> top() == null);
        assertEquals(0, me.members.count());
    }

    @Test
    public void memberListSortsNewestMessageFirst() throws Exception {
        me = deploy("Alice", true);
        MessengerContract bob = deploy("Bob", false), carol = deploy("Carol", false);
        add(bob);
        add(carol);
        // Each peer adds Alice on its own contract so it can send to her.
        Member aliceAtBob = addOn(bob, me), aliceAtCarol = addOn(carol, me);
        sendFrom(bob, aliceAtBob, "from Bob");
        until(() -> rowOf("Bob").member.messages.count() == 1);
        // Without this pause both messages could carry the same second and the order would not be
        // decided.
        Thread.sleep(1100);                            // a message's time is the sender's clock in whole seconds
        sendFrom(carol, aliceAtCarol, "from Carol");
        // The list re-sorts on the main looper after the message is added.
        until(() -> rowOf("Carol").member.messages.count() == 1 && row(0).member.getName().equals("Carol"));
        Thread.sleep(1100);
        sendFrom(bob, aliceAtBob, "Bob again");
        // Trace: Bob at t, Carol at t+1, Bob at t+2 gives Bob, Carol order again, so Bob is back
        // on top.
        until(() -> rowOf("Bob").member.messages.count() == 2 && row(0).member.getName().equals("Bob"));
    }

    MemberItem rowOf(String name) {
        // Returns null when no row has that name.
        for (int i = 0; i < list().getItemCount(); i++)
            if (row(i).member.getName().equals(name)) return row(i);
        return null;
    }

    @Test
    public void addressChecks() throws Exception {
        // Each check is made after Bob is added, so alreadyAdded can be hit, and each scan
        // replaces the label's previous text.
        me = deploy("Alice", true);
        MessengerContract bob = deploy("Bob", false);
        add(bob);
        openAdd();
        assertEquals(tr("invalidAddress"), scan("no address"));
        // Made but never funded or deployed, so its address has no account on the chain.
        MessengerContract idle = MessengerContract.newInstance((byte) 0, "Nobody", MessengerType.Public);
        assertEquals(tr("notFound"), scan(idle.getAddress().toString()));
        assertEquals(tr("isMyAddress"), scan(me.getAddress().toString()));
        assertEquals(tr("alreadyAdded"), scan("ton://add/" + bob.getAddress()));
        // A deployed contract of another kind is rejected by type.
        assertEquals(tr("invalidType"), scan(complex.contracts.ManagerContractTest.deployed().getAddress().toString()));
    }

    @Test
    public void chat() throws Exception {
        me = deploy("Alice", true);
        MessengerContract bob = deploy("Bob", false);
        add(bob);
        Member alice = addOn(bob, me);
        run.tap(row(0));
        until(() -> App.getEffectPage().getActivePage() instanceof MessagePage && settled());
        MessagePage page = (MessagePage) App.getEffectPage().getActivePage();
        IControl panel = (IControl) field(page, "autoSizePanel");
        AppRun.type((TextEdit) field(panel, "textEdit"), "hello Bob");
        run.tap((IControl) field(panel, "sendButton"));
        IControl view = (IControl) field(page, "messageView");
        // The sent message shows at once, with one pending item on the wait counter until the
        // chain confirms it.
        assertEquals(1, ((complex.controls.Container) view).Controls().count());
        assertEquals(1, ((complex.controls.elements.NumWaitComponent) field(page, "waitComponent")).getCount());
        until(() -> ((complex.controls.elements.NumWaitComponent) field(page, "waitComponent")).getCount() == 0);
        // the other side's sync brings it in, decrypted
        until(() -> alice.messages.count() == 1);
        assertEquals("hello Bob", alice.getLastMessage().getText());
        // the back arrow closes the page
        run.tap((IControl) page.getToolBar().Controls().get(0));
        until(() -> App.getEffectPage().getActivePage() == home && settled());
        sendFrom(bob, alice, "hi Alice");
        // With the page closed, Bob's reply counts as unread on the row.
        until(() -> row(0).getUnreadCount() == 1);
        assertEquals("hi Alice", row(0).member.getLastMessage().getText());
        run.tap(row(0));
        // Tapping the row again brings back the same MessagePage instance and clears the unread
        // count.
        until(() -> App.getEffectPage().getActivePage() == page && row(0).getUnreadCount() == 0);
        assertTrue(row(0).member.getLastMessage().isSeen());
        run.screenshot("target/chat.png");
        // the back key closes it too
        run.back();
        until(() -> App.getEffectPage().getActivePage() == home && settled());
    }

    /** Long press on the row, then a tap on the menu button of that command. */
    void command(MemberCommand cmd) throws Exception {
        // A previous command's menu may still be closing, so the long press waits for animations
        // to stop.
        until(AppRun::settled);
        run.longPress(row(0));
        until(() -> top() == MemberMenu.instance && settled());
        IControl button = null;
        // Picks the menu button whose tag is the command; button stays null if none matches.
        for (Object c : (Iterable<?>) ((complex.controls.Container) field(MemberMenu.instance, "contentView")).Controls())
            if (c instanceof Button && ((Button) c).getTag() == cmd) button = (IControl) c;
        run.tap(button);
    }

    @Test
    public void memberMenu() throws Exception {
        me = deploy("Alice", true);
        MessengerContract bob = deploy("Bob", false);
        add(bob);
        Member alice = addOn(bob, me);
        Member bobRow = row(0).member;
        sendFrom(bob, alice, "first");
        until(() -> bobRow.messages.count() == 1);

        command(MemberCommand.SendGrams);
        until(() -> top() == SendGramsMenu.INSTANCE && settled());
        // Bob's balance before the transfer; the wait below needs it to grow by exactly 0.5 grams,
        // or 500_000_000 nanotons.
        long before = bob.balance().toLong();
        AppRun.type((TextEdit) field(field(SendGramsMenu.INSTANCE, "amountEdit"), "textEdit"), "0.5");
        run.tap((IControl) field(SendGramsMenu.INSTANCE, "sendButton"));
        until(() -> bob.balance().toLong() == before + 500_000_000L);

        command(MemberCommand.AddToBlackList);
        until(bobRow::isInBlackList);
        sendFrom(bob, alice, "blocked");
        // Waits until Bob's outgoing transaction has left his queue, then gives Alice's side seven
        // seconds to sync.
        until(() -> bob.transactions.count() == 0);
        AppRun.idleFor(7000);
        // The blocked message never reaches Alice's member, so only the first one remains.
        assertEquals(1, bobRow.messages.count());
        command(MemberCommand.RemoveFromlackList);
        until(() -> !bobRow.isInBlackList());

        command(MemberCommand.RemoveAllMessages);
        // Removing all messages clears them locally and on chain, where getMessage then reports
        // -1.
        until(() -> bobRow.messages.count() == 0 && onChain(me) == -1);

        command(MemberCommand.RemoveMember);
        until(() -> list().getItemCount() == 0 && me.members.count() == 0);
    }

    @Test
    public void notifications() throws Exception {
        me = deploy("Alice", true);
        MessengerContract bob = deploy("Bob", false);
        add(bob);
        Member alice = addOn(bob, me);
        MessengerApp.getSettings().setSendNotifications(true);
        ShadowNotificationManager nm = shadowOf((NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE));
        // Pausing puts the activity in the background, where an incoming message raises a
        // notification.
        run.controller.pause();
        sendFrom(bob, alice, "ping");
        // The message notification uses id 0.
        until(() -> nm.getNotification(0) != null);
        Notification n = nm.getNotification(0);
        assertEquals("Message", n.getChannelId());
        assertEquals(2130837505, n.getSmallIcon().getResId());
        // The builder is rebuilt from the notification to read the text of its MessagingStyle.
        assertEquals("ping", ((Notification.MessagingStyle) Notification.Builder.recoverBuilder(App.getAppContext(), n).getStyle()).getMessages().get(0).getText());
        assertNotNull(field(home, "messageSound"));
        Chain.fund(me.getAddress().toString(), 300_000_000L);
        // Funding Alice's contract raises a separate notification with id Integer.MAX_VALUE - 1,
        // and the balance sound is loaded.
        until(() -> nm.getNotification(Integer.MAX_VALUE - 1) != null);
        assertNotNull(field(home, "balanceSound"));
        // back in front: opening the chat marks it watched and cancels the message notification
        run.controller.resume();
        run.tap(row(0));
        until(() -> row(0).getUnreadCount() == 0 && nm.getNotification(0) == null);
    }

    @Test
    public void onlineStateAndDeleteInterval() throws Exception {
        me = deploy("Alice", true);
        MessengerContract bob = deploy("Bob", false);
        add(bob);
        Member alice = addOn(bob, me);
        // Bob's owner starts out Online.
        until(() -> row(0).member.getOwner().getState() == OnlineState.Online);
        sendFrom(bob, alice, "old");
        // Bob leaves between two pump cycles (none runs until the looper does): one running at release marks him Online again.
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits for the message to be on Alice's chain state, Bob's queue to be empty and no
        // AsyncTask to be running, so no sync is in flight when Bob is released.
        assertTrue(complex.Loop.until(() -> onChain(me) > 0 && bob.transactions.count() == 0 && pool.getActiveCount() == 0, 600_000, 200));
        bob.release();
        // A member's state is read again only when this account changes: grams arriving after Bob's offline change do that.
        until(() -> ((MessengerOwner) Owner.getOwner(bob.getAddress())).getState() == OnlineState.Offline);
        // One nanoton is enough to change Alice's account and trigger a new read of member states.
        Chain.fund(me.getAddress().toString(), 1);
        until(() -> row(0).member.getOwner().getState() == OnlineState.Offline);
        MessengerSettings st = MessengerApp.getSettings();
        st.setDeleteMessages(DeleteMessageInterval.OnceDay);
        // Last deletion two days ago (172,800,000 ms) against a daily interval makes a deletion
        // due.
        st.setLastMessagesDeleteTime(System.currentTimeMillis() - 2 * 24 * 3600_000L);
        // Clearing and setting the contract again starts the check that runs the overdue deletion.
        home.setContract(null);
        home.setContract(me);
        until(() -> onChain(me) == -1);
        // The deletion stores a new delete time, so it now lies within the last hour.
        assertTrue(System.currentTimeMillis() - st.getLastMessagesDeleteTime() < 3600_000L);
    }

    @Test
    public void pressesInChat() throws Exception {
        me = deploy("Alice", true);
        MessengerContract bob = deploy("Bob", false);
        MessengerContract carol = deploy("Carol", false);
        add(bob);
        Member alice = addOn(bob, me);
        // Bob sends a ton link pointing at Carol, so it shows as a link in Alice's chat.
        sendFrom(bob, alice, "ton://add/" + carol.getAddress());
        until(() -> row(0).member.messages.count() == 1);
        run.tap(row(0));
        until(() -> App.getEffectPage().getActivePage() instanceof MessagePage && settled());
        MessagePage page = (MessagePage) App.getEffectPage().getActivePage();
        complex.controls.Container view = (complex.controls.Container) field(page, "messageView");
        IControl panel = (IControl) field(page, "autoSizePanel");
        AppRun.type((TextEdit) field(panel, "textEdit"), "see you");
        run.tap((IControl) field(panel, "sendButton"));
        // The view holds Bob's link at index 0 and Alice's sent message at index 1.
        until(() -> view.Controls().count() == 2);
        // A long press on a message copies its text to the clipboard.
        run.longPress((IControl) view.Controls().get(1));
        assertEquals("see you", App.getClipboardText());
        // a long press on the input panel's edge pastes the clipboard into the input
        run.longPressAt(panel, 2, 2);
        assertEquals("see you", ((TextEdit) field(panel, "textEdit")).getTextString());
        // a tap on the link opens it; Android hands the ton link back to MessengerActivity (its VIEW filter)
        run.tap((IControl) view.Controls().get(0));
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ton://add/" + carol.getAddress(), link.getDataString());
        assertEquals(MessengerActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Delivering the link back to the activity opens AddMemberMenu already filled in with
        // Carol, a deployed contract.
        run.controller.newIntent(link);
        until(() -> top() == AddMemberMenu.instance && settled());
        assertEquals(tr("success"), text(field(AddMemberMenu.instance, "stateLabel"), "text"));
    }
}
