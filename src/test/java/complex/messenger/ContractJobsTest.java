/*
 * Drives the contract jobs of ContractPage through the app's own controls, against a stub chain
 * that funds addresses and holds accounts. Private fields of the panel, page, menus and app are
 * read by name through AppRun.field. openContractPage resets singletons that outlive a test and
 * empties the contracts table before starting the app. Each tap waits in settle until open and
 * close effects end. initialize and active take a contract to its first state and to Active.
 * document, file and otherPhone answer the activity's document requests with streams registered on
 * the shadow content resolver.
 */
package complex.messenger;

import static complex.messenger.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import complex.App;
import complex.contracts.Owner;
import complex.contracts.data.MessageBase;
import complex.contracts.messenger.MessengerContract;
import complex.contracts.messenger.MessengerOwner;
import complex.contracts.messenger.MessengerType;
import complex.controls.Component;
import complex.controls.Container;
import complex.controls.IControl;
import complex.controls.ListMenu;
import complex.controls.ToolTip;
import complex.controls.animation.AlphaAnimator;
import complex.controls.animation.MenuAnimator;
import complex.controls.animation.PageAnimator;
import complex.controls.elements.TextEdit;
import complex.messenger.controls.PendingComponent;
import complex.messenger.controls.SendGramsAnyMenu;
import complex.messenger.controls.contract.ContractPage;
import complex.messenger.controls.contract.ContractPanel;
import complex.shared.Formatter;
import complex.shared.Language;
import complex.shared.ThreadStack;
import complex.collections.Array;
import complex.tonapi.Address;
import complex.tonapi.ContractState;
import complex.tonapi.LiteClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tonstub.chain.Chain;
import tonstub.chain.TAddress;

/** The contract jobs of ContractPage, driven from the start through the app's own controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ContractJobsTest {
    /**
     * Funding 5 * G leads the balance label to begin with "5", so G is one whole unit in the
     * chain's amounts.
     */
    static final long G = 1_000_000_000L;
    AppRun run;
    HomePage home;
    ContractPage page;
    ContractPanel panel;

    /** Waits for the open and close effects (they start on the first frame drawn). */
    void settle() throws Exception {
        // The alpha effect is checked as well as page and menu animations, and 300 ms more of app
        // time follows.
        until(() -> settled() && AlphaAnimator.instance.getControl() == null);
        AppRun.idleFor(300);
    }

    /**
     * Fields are found by name at run time, so renaming a panel field breaks these tests only when
     * they run.
     */
    void press(String name) throws Exception { tap((IControl) field(panel, name)); }

    void tap(IControl c) throws Exception { run.tap(c); settle(); }

    @Before
    public void openContractPage() throws Exception {
        // A fresh process: the test JVM keeps the last test's timer listeners and effects (their ticks died with its looper).
        AppRun.resetTimer();
        // Clearing each animator's control drops effects left by an earlier test, which would
        // otherwise keep settled() false.
        for (Object effect : new Object[] {PageAnimator.instance, MenuAnimator.instance, AlphaAnimator.instance})
            ReflectionHelpers.setField(effect, "control", null);
        // Emptying the table keeps contracts stored by earlier tests from loading into the new
        // app.
        MessageBase.instance.provider.execute("DELETE FROM contracts");
        run = new AppRun();
        home = AppRun.home();
        // The contract page exists only after contractButton is tapped, so page and panel are read
        // afterward.
        tap((IControl) field(home, "contractButton"));
        page = field(home, "contractPage");
        panel = page.getPanel();
    }

    /** A name typed and a type picked in the ListMenu, then "initialize". */
    MessengerContract initialize(String name, MessengerType type) throws Exception {
        AppRun.type(field(panel, "nameEdit"), name);
        // The type menu opens only when the button's tag differs from the wanted type. Each menu
        // item's tag is its MessengerType, and its icon must match type.getIcon().
        if (((Component) field(panel, "typeButton")).getTag() != type) {
            press("typeButton");
            for (Object c : (Iterable<?>) ((Container) field(ListMenu.DEFAULT, "content")).Controls())
                if (((Component) c).getTag() == type) {
                    assertEquals(type.getIcon(), (int) field(field(c, "icon"), "image"));
                    tap((IControl) c);
                }
        }
        // On a new contract createButton initializes it; the panel then holds the contract that is
        // returned.
        press("createButton");
        return panel.getContract();
    }

    ContractState state() { return field(field(panel, "stateLabel"), "state"); }

    /** Grams from outside, then "create": the contract is deployed. */
    MessengerContract active(String name) throws Exception {
        MessengerContract c = initialize(name, MessengerType.Public);
        Chain.fund(c.getAddress().toString(), 5 * G);
        // Outside funds move the contract to Initialized, and the same button then reads "create".
        until(() -> state() == ContractState.Initialized);
        assertEquals(Language.translate("create"), ((Component) field(panel, "createButton")).toString());
        press("createButton");
        // Deployment is waited on until the contract is ready and has no transactions queued.
        until(() -> c.isReady() && c.transactions.count() == 0);
        return c;
    }

    @Test
    public void initializeMakesCurrentContractAndCopiesAddress() throws Exception {
        MessengerContract c = initialize("alice", MessengerType.Private);
        assertEquals("alice", c.getName());
        assertEquals(MessengerType.Private, c.getOwner().getType());
        assertSame(c, home.getContract());
        // Exactly one stored row must have the contract's unique id.
        assertEquals(1, MessageBase.instance.contracts.select("where id='" + c.getUniqueId() + "'").count());
        String address = c.getAddress().toString();
        assertEquals(address, text(panel, "addressLabel"));
        press("copyButton");
        assertEquals(address, App.getClipboardText());
        // Only the start of the tooltip text is compared.
        assertTrue(((String) field(field(ToolTip.instance, "currentData"), "text")).startsWith(Language.translate("copyToClipBoard")));
        run.screenshot("target/contract-page.png");
    }

    @Test
    public void fundedContractIsCreatedAndShowsBalanceAndPending() throws Exception {
        MessengerContract c = initialize("alice", MessengerType.Public);
        assertEquals(ContractState.None, state());
        Object button = field(home, "contractButton");
        PendingComponent pending = field(button, "pendingIndicator");
        Chain.fund(c.getAddress().toString(), 5 * G);
        until(() -> state() == ContractState.Initialized);
        assertEquals(Language.translate("create"), field(panel, "createButton").toString());
        press("createButton");
        // The pending indicator must count the deploy while it is in flight and go back to 0 once
        // the state is Active.
        until(() -> pending.getCount() > 0);
        until(() -> state() == ContractState.Active && c.isReady() && pending.getCount() == 0);
        // Only the first character is compared against the 5 * G funded.
        assertTrue(text(button, "balanceLabel").startsWith("5"));
        assertEquals(Language.translate("change"), field(panel, "createButton").toString());
    }

    @Test
    public void changeSendsNewOwnerToChain() throws Exception {
        MessengerContract c = active("alice");
        AppRun.type(field(panel, "nameEdit"), "bob");
        // The owner before the change is kept, so the wait below can tell when it has been
        // replaced.
        Owner typed = c.getOwner();
        press("createButton");
        // The pump replaces the owner with the one read back from the chain (getOwner).
        until(() -> c.getOwner() != typed && "bob".equals(c.getName()) && c.transactions.count() == 0);
        // The name is read from the chain account through LiteClient, not from local state.
        assertEquals("bob", ((MessengerOwner) Owner.getOwner(LiteClient.instance.getAccount(c.getAddress()))).getName());
    }

    @Test
    public void cancelDropsQueuedAndChangeCodeKeepsActive() throws Exception {
        MessengerContract c = active("alice");
        // Three changes are tapped without settle, so each change is queued behind the one before
        // it.
        for (String name : new String[] {"b1", "b2", "b3"}) {
            AppRun.type(field(panel, "nameEdit"), name);
            run.tap((IControl) field(panel, "createButton"));
        }
        // Queued by the app's one worker thread: wait (without letting the 3 s pump run) until it has queued all three.
        Object worker = ThreadStack.instance;
        // The wait is bounded at 200 rounds of 20 ms of real time and ends once the worker has
        // nothing running or queued.
        for (int i = 0; i < 200 && ((int) field(worker, "runningCount") > 0 || ((Array) field(worker, "queue")).count() > 0); i++) { Thread.sleep(20); AppRun.idle(); }
        assertTrue(c.transactions.count() >= 3);
        assertTrue(((Component) field(panel, "cancelButton")).isEnabled());
        run.tap((IControl) field(panel, "cancelButton"));
        // Cancel leaves only the one transaction that was already sent.
        assertEquals(1, c.transactions.count());
        until(() -> c.transactions.count() == 0);
        // The seqno is kept so that the wait proves a new transaction for the code change reached
        // the chain.
        long seqno = c.getAccountState().seqno();
        press("changeCodeButton");
        until(() -> c.transactions.count() == 0 && c.getAccountState().seqno() > seqno);
        assertEquals(ContractState.Active, c.getState());
        // Only the transaction already sent went through: the queued names never reached the chain.
        String onChain = ((MessengerOwner) Owner.getOwner(LiteClient.instance.getAccount(c.getAddress()))).getName();
        assertFalse(onChain.equals("b2") || onChain.equals("b3"));
    }

    @Test
    public void sendGramsToPastedAddressButNotToMalformedOne() throws Exception {
        MessengerContract c = active("alice");
        // Funding the target with G gives it a chain account, so the menu reports it as
        // Initialized.
        String target = new Address((byte) 0, new byte[32], true).toString();
        Chain.fund(target, G);
        press("sendButton");
        SendGramsAnyMenu menu = SendGramsAnyMenu.INSTANCE;
        Component send = field(menu, "sendButton");
        // Pasting text that is not an address must show invalidAddress and keep send disabled.
        App.copyToClipboard("address", "EQ-not-an-address");
        tap((IControl) field(menu, "pasteButton"));
        assertEquals(Language.translate("invalidAddress"), text(field(menu, "stateLabel"), "text"));
        assertFalse(send.isEnabled());
        App.copyToClipboard("address", target);
        tap((IControl) field(menu, "pasteButton"));
        assertEquals(Language.translateEnum(ContractState.Initialized), text(field(menu, "stateLabel"), "text"));
        // The amount field wraps its own TextEdit, so the text goes into the inner textEdit field.
        AppRun.type(field(field(menu, "amountEdit"), "textEdit"), "2");
        tap(send);
        // The target goes from G to 3 * G after receiving 2, and the sender from 5 * G to 3 * G.
        until(() -> Chain.account(TAddress.parse(target)).balance == 3 * G);
        until(() -> Chain.account(TAddress.parse(c.getAddress().toString())).balance == 3 * G);
    }

    /** Taps the import or export button and answers the document request with a provider's Uri, as Android does. */
    Intent document(String button, String name) throws Exception {
        tap((IControl) field(page, button));
        // The tap starts a document request for a result; the test takes that intent and answers
        // it with RESULT_OK and a Uri, as a picker would.
        Intent request = shadowOf(run.activity).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/" + name);
        shadowOf(run.activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
        return request;
    }

    ByteArrayOutputStream file(String name) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Whatever the app writes to that Uri lands in bytes, which the caller reads afterward.
        shadowOf(App.getInstance().getContentResolver()).registerOutputStream(Uri.parse("content://com.android.externalstorage.documents/document/" + name), bytes);
        return bytes;
    }

    void file(String name, byte[] bytes) {
        // A ByteArrayInputStream is used up once read, so the tests register the bytes again
        // before each import.
        shadowOf(App.getInstance().getContentResolver()).registerInputStream(Uri.parse("content://com.android.externalstorage.documents/document/" + name), new ByteArrayInputStream(bytes));
    }

    /** A contract made on another phone: its file bob.cont is written the way export writes it. */
    void otherPhone(MessengerContract bob) throws Exception {
        // Bob's owner data and private key are saved through Formatter to the registered output.
        // The bytes are then registered as input, so that an import can read them.
        ByteArrayOutputStream other = file("bob.cont");
        Formatter form = new Formatter();
        bob.getOwner().saveClassData(form);
        form.set("privKey", bob.getPrivateKey().toString());
        form.save(Uri.parse("content://com.android.externalstorage.documents/document/bob.cont"));
        file("bob.cont", other.toByteArray());
    }

    /** Android recreates the activity while the picker is open; the picked file reaches the new one. */
    @Test
    public void importReachesActivityRecreatedWhilePickerIsOpen() throws Exception {
        // Bob is made but never stored, so the import alone brings him into this app.
        MessengerContract bob = MessengerContract.newInstance((byte) 0, "bob", MessengerType.Private);
        otherPhone(bob);
        tap((IControl) field(page, "importButton"));
        Intent request = shadowOf(run.activity).getNextStartedActivityForResult().intent;
        // The activity is recreated between the request and its result, and the result is then
        // delivered to the new activity.
        run.controller.recreate();
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/bob.cont");
        shadowOf(run.controller.get()).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
        assertEquals("bob", home.getContract().getName());
    }

    @Test
    public void exportThenImportAnotherAndBack() throws Exception {
        MessengerContract alice = active("alice");
        ByteArrayOutputStream exported = file("alice.cont");
        // The export request suggests the file name through EXTRA_TITLE.
        assertEquals("alice.cont", document("exportButton", "alice.cont").getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(exported.size() > 0);

        file("alice.cont", exported.toByteArray());
        document("importButton", "alice.cont");
        // Importing the contract that is already current only shows contractAlreadyLoaded.
        assertEquals(Language.translate("contractAlreadyLoaded"), ShadowToast.getTextOfLatestToast());

        // Three bytes are not a contract file, so the import shows errorLoadContract.
        file("broken.cont", new byte[] {1, 2, 3});
        document("importButton", "broken.cont");
        assertEquals(Language.translate("errorLoadContract"), ShadowToast.getTextOfLatestToast());

        MessengerContract bob = MessengerContract.newInstance((byte) 0, "bob", MessengerType.Private);
        otherPhone(bob);
        document("importButton", "bob.cont");
        assertEquals("bob", home.getContract().getName());
        assertEquals("bob", ((TextEdit) field(panel, "nameEdit")).getTextString());
        assertEquals(MessengerType.Private, ((Component) field(panel, "typeButton")).getTag());
        // The private key must survive the file, and bob must be stored exactly once.
        assertEquals(bob.getPrivateKey().toString(), home.getContract().getPrivateKey().toString());
        assertEquals(1, MessageBase.instance.contracts.select("where id='" + bob.getUniqueId() + "'").count());

        file("alice.cont", exported.toByteArray());
        // The earlier export, read again now that bob is current, makes alice current once more
        // with her own unique id.
        document("importButton", "alice.cont");
        assertEquals(alice.getUniqueId(), home.getContract().getUniqueId());
        assertEquals(alice.getUniqueId(), panel.getContract().getUniqueId());
    }
}
