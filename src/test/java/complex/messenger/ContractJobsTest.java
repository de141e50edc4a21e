package complex.messenger;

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
import complex.controls.elements.TextComponent;
import complex.messenger.controls.PendingComponent;
import complex.messenger.controls.SendGramsAnyMenu;
import complex.messenger.controls.contract.ContractPage;
import complex.messenger.controls.contract.ContractPanel;
import complex.shared.Formatter;
import complex.shared.Language;
import complex.shared.Timer;
import complex.collections.Array;
import complex.tonapi.Address;
import complex.tonapi.ContractState;
import complex.tonapi.LiteClient;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tonstub.chain.Chain;
import tonstub.chain.TAddress;

/** The contract jobs of ContractPage (issue 6), driven from the start through the app's own controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContractJobsTest {
    static final long G = 1_000_000_000L;
    AppRun run;
    HomePage home;
    ContractPage page;
    ContractPanel panel;

    static <T> T get(Object o, String name) { return ReflectionHelpers.getField(o, name); }

    static String text(Object o, String name) { return ((TextComponent) get(o, name)).getText(); }

    /** Lets the main looper, the pump's threads and the window's frames work until the condition holds. */
    void until(BooleanSupplier ok) throws Exception {
        for (int i = 0; i < 400 && !ok.getAsBoolean(); i++) { Thread.sleep(20); AppRun.idleFor(100); run.frame(); }
        assertTrue(ok.getAsBoolean());
    }

    /** Waits for the open and close effects (they start on the first frame drawn). */
    void settle() throws Exception {
        until(() -> PageAnimator.instance.getControl() == null && MenuAnimator.instance.getControl() == null
                && AlphaAnimator.instance.getControl() == null);
        AppRun.idleFor(300);
    }

    void press(String field) throws Exception { tap((IControl) get(panel, field)); }

    void tap(IControl c) throws Exception { run.tap(c); settle(); }

    @Before
    public void openContractPage() throws Exception {
        // A fresh process: the test JVM keeps the last test's timer listeners and effects (their ticks died with its looper).
        ReflectionHelpers.setField(get(Timer.instance, "listeners"), "handlers", new Array());
        Timer.instance.stop();
        for (Object effect : new Object[] {PageAnimator.instance, MenuAnimator.instance, AlphaAnimator.instance})
            ReflectionHelpers.setField(effect, "control", null);
        run = new AppRun();
        home = get(MessengerApp.getInstance(), "homePage");
        tap((IControl) get(home, "contractButton"));
        page = get(home, "contractPage");
        panel = page.getPanel();
    }

    /** A name typed and a type picked in the ListMenu, then "initialize". */
    MessengerContract initialize(String name, MessengerType type) throws Exception {
        AppRun.type(get(panel, "nameEdit"), name);
        if (((Component) get(panel, "typeButton")).getTag() != type) {
            press("typeButton");
            for (Object c : (Iterable<?>) ((Container) get(ListMenu.DEFAULT, "content")).Controls())
                if (((Component) c).getTag() == type) tap((IControl) c);
        }
        press("createButton");
        return panel.getContract();
    }

    ContractState state() { return get(get(panel, "stateLabel"), "state"); }

    /** Grams from outside, then "create": the contract is deployed. */
    MessengerContract active(String name) throws Exception {
        MessengerContract c = initialize(name, MessengerType.Public);
        Chain.fund(c.getAddress().toString(), 5 * G);
        until(() -> state() == ContractState.Initialized);
        assertEquals(Language.translate("create"), ((Component) get(panel, "createButton")).toString());
        press("createButton");
        until(() -> c.isReady() && c.transactions.count() == 0);
        return c;
    }

    @Test
    public void initializeMakesCurrentContractAndCopiesAddress() throws Exception {
        MessengerContract c = initialize("alice", MessengerType.Private);
        assertEquals("alice", c.getName());
        assertEquals(MessengerType.Private, c.getOwner().getType());
        assertSame(c, home.getContract());
        assertEquals(1, MessageBase.instance.contracts.select("where id='" + c.getName2() + "'").count());
        String address = c.getAddress().toString();
        assertEquals(address, text(panel, "addressLabel"));
        press("copyButton");
        assertEquals(address, App.getClipboardText());
        assertTrue(((String) get(get(ToolTip.instance, "currentData"), "text")).startsWith(Language.translate("copyToClipBoard")));
        run.screenshot("target/contract-page.png");
    }

    @Test
    public void fundedContractIsCreatedAndShowsBalanceAndPending() throws Exception {
        MessengerContract c = initialize("alice", MessengerType.Public);
        assertEquals(ContractState.None, state());
        Object button = get(home, "contractButton");
        PendingComponent pending = get(button, "pendingIndicator");
        Chain.fund(c.getAddress().toString(), 5 * G);
        until(() -> state() == ContractState.Initialized);
        assertEquals(Language.translate("create"), get(panel, "createButton").toString());
        press("createButton");
        until(() -> pending.getCount() > 0);
        until(() -> state() == ContractState.Active && c.isReady() && pending.getCount() == 0);
        assertTrue(((TextComponent) get(button, "balanceLabel")).getText().startsWith("5"));
        assertEquals(Language.translate("change"), get(panel, "createButton").toString());
    }

    @Test
    public void changeSendsNewOwnerToChain() throws Exception {
        MessengerContract c = active("alice");
        AppRun.type(get(panel, "nameEdit"), "bob");
        press("createButton");
        until(() -> c.transactions.count() == 0 && "bob".equals(c.getName()));
        MessengerOwner onChain = (MessengerOwner) Owner.getOwner(LiteClient.instance.getAccount(c.getAddress()));
        assertEquals("bob", onChain.getName());
    }

    @Test
    public void cancelDropsQueuedAndChangeCodeKeepsActive() throws Exception {
        MessengerContract c = active("alice");
        for (String name : new String[] {"b1", "b2", "b3"}) {
            AppRun.type(get(panel, "nameEdit"), name);
            run.tap((IControl) get(panel, "createButton"));
        }
        for (int i = 0; i < 200 && c.transactions.count() < 3; i++) { Thread.sleep(20); AppRun.idle(); }
        assertTrue(((Component) get(panel, "cancelButton")).isEnabled());
        run.tap((IControl) get(panel, "cancelButton"));
        assertEquals(1, c.transactions.count());
        until(() -> c.transactions.count() == 0);
        long seqno = c.getAccountState().seqno();
        press("changeCodeButton");
        until(() -> c.transactions.count() == 0 && c.getAccountState().seqno() > seqno);
        assertEquals(ContractState.Active, c.getState());
        assertEquals("b1", ((MessengerOwner) Owner.getOwner(LiteClient.instance.getAccount(c.getAddress()))).getName());
    }

    @Test
    public void sendGramsToPastedAddress() throws Exception {
        MessengerContract c = active("alice");
        String target = new Address((byte) 0, new byte[32], true).toString();
        Chain.fund(target, G);
        press("sendButton");
        SendGramsAnyMenu menu = SendGramsAnyMenu.INSTANCE;
        App.copyToClipboard("address", target);
        tap((IControl) get(menu, "pasteButton"));
        assertEquals(Language.keyOf(ContractState.Initialized), text(get(menu, "stateLabel"), "text"));
        AppRun.type(get(get(menu, "amountEdit"), "textEdit"), "2");
        tap((IControl) get(menu, "sendButton"));
        until(() -> Chain.account(TAddress.parse(target)).balance == 3 * G);
        until(() -> Chain.account(TAddress.parse(c.getAddress().toString())).balance == 3 * G);
    }

    @Test
    public void malformedAddressSendsNothing() throws Exception {
        MessengerContract c = active("alice");
        press("sendButton");
        SendGramsAnyMenu menu = SendGramsAnyMenu.INSTANCE;
        App.copyToClipboard("address", "EQ-not-an-address");
        tap((IControl) get(menu, "pasteButton"));
        assertEquals("invalidAddress", text(get(menu, "stateLabel"), "text"));
        assertFalse(((Component) get(menu, "sendButton")).isEnabled());
        tap((IControl) get(menu, "sendButton"));
        AppRun.idleFor(6000);
        assertEquals(0, c.transactions.count());
        assertEquals(5 * G, Chain.account(TAddress.parse(c.getAddress().toString())).balance);
    }

    /** Taps the import or export button and answers the document request with the file, as Android does. */
    Intent document(String button, File file) throws Exception {
        tap((IControl) get(page, button));
        Intent request = shadowOf(run.activity).getNextStartedActivityForResult().intent;
        shadowOf(run.activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
        return request;
    }

    @Test
    public void exportThenImportAnotherAndBack() throws Exception {
        MessengerContract alice = active("alice");
        File exported = new File(App.getAppContext().getCacheDir(), "alice.cont");
        assertEquals("alice.cont", document("exportButton", exported).getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(exported.length() > 0);

        document("importButton", exported);
        assertEquals(Language.translate("contractAlreadyLoaded"), ShadowToast.getTextOfLatestToast());

        File broken = new File(App.getAppContext().getCacheDir(), "broken.cont");
        Files.write(broken.toPath(), new byte[] {1, 2, 3});
        document("importButton", broken);
        assertEquals(Language.translate("errorLoadContract"), ShadowToast.getTextOfLatestToast());

        // A contract made on another phone: its file is written the way export writes it.
        MessengerContract bob = MessengerContract.newInstance((byte) 0, "bob", MessengerType.Private);
        File other = new File(App.getAppContext().getCacheDir(), "bob.cont");
        Formatter form = new Formatter();
        bob.getOwner().saveClassData(form);
        form.set("privKey", bob.getPrivateKey().toString());
        form.save(Uri.fromFile(other));
        document("importButton", other);
        assertEquals("bob", home.getContract().getName());
        assertEquals(bob.getPrivateKey().toString(), home.getContract().getPrivateKey().toString());

        document("importButton", exported);
        assertEquals(alice.getName2(), home.getContract().getName2());
        assertEquals(alice.getName2(), panel.getContract().getName2());
    }
}
