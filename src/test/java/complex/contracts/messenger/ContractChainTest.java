package complex.contracts.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import complex.App;
import complex.contracts.OnlineState;
import complex.contracts.Owner;
import complex.contracts.Transaction;
import complex.contracts.data.MessageBase;
import complex.controls.Container;
import complex.controls.IControl;
import complex.controls.elements.ImageButton;
import complex.controls.elements.MultilineTextEdit;
import complex.messenger.AppRun;
import complex.messenger.controls.MemberItem;
import complex.messenger.controls.MessagePage;
import complex.messenger.controls.PendingComponent;
import complex.tonapi.Cell;
import complex.tonapi.CellBuilder;
import complex.tonapi.ContractState;
import complex.tonapi.Gram;
import complex.tonapi.LiteClient;
import complex.tonapi.PrivateKey;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tonstub.chain.Chain;

/** The contract jobs through the app's own classes, with the stand-in chain underneath. */
@RunWith(RobolectricTestRunner.class)
public class ContractChainTest {
    /**
     * Lets the app's 3-second pump run (main looper timers, background work) until done holds. The bound leaves
     * room (ten minutes) for Contract.send's retries, which sleep 3 s of real time each.
     */
    static void until(BooleanSupplier done) {
        assertTrue(complex.Loop.until(done, 600_000, 3000));
    }

    /** A new contract, funded from outside, deployed and held as the home page holds it. */
    static MessengerContract active(String name) throws Exception {
        MessengerContract contract = MessengerContract.newInstance((byte) 0, name, MessengerType.Public);
        Chain.fund(contract.getAddress().toString(), 5_000_000_000L);
        contract.update();
        contract.create(null);
        until(() -> contract.transactions.count() == 1);
        contract.acquire();
        until(contract::isReady);
        return contract;
    }

    /** AddMemberMenu's "add" on both sides (0x2001): the owner read from the other's address becomes a member. */
    static void befriend(MessengerContract a, MessengerContract b) throws Exception {
        AtomicInteger confirmed = new AtomicInteger();
        for (MessengerContract[] pair : new MessengerContract[][] {{a, b}, {b, a}}) {
            Member member = new Member((MessengerOwner) Owner.getOwner(pair[1].getAddress()));
            pair[0].members.add(member);
            pair[0].addMember(member, false, confirmed::incrementAndGet);
        }
        // A sync that ran before the chain took the action drops the member; the next one brings it back.
        until(() -> confirmed.get() == 2 && member(a, b) != null && member(b, a) != null);
    }

    static Member member(MessengerContract at, MessengerContract other) {
        return (Member) at.members.get(other.getUniqueId());
    }

    /** The open message page's input panel (MessagePage.AutoSizePanel): the container of its editor. */
    static Container panel(Container container) {
        for (IControl c : (Iterable<IControl>) container.Controls())
            if (c instanceof MultilineTextEdit)
                return container;
            else if (c instanceof Container && panel((Container) c) != null)
                return panel((Container) c);
        return null;
    }

    /** Opens the member's message page (as PageAnimator does at the end of its opening), types the text and taps send. */
    static void sendText(AppRun run, MessengerContract from, Member to, String text) {
        App.getEffectPage().pushPage(new MessagePage(new MemberItem(from, to)));
        AppRun.idleFor(1000);
        for (IControl c : (Iterable<IControl>) panel(App.getRootContainer()).Controls())
            if (c instanceof MultilineTextEdit)
                AppRun.type((MultilineTextEdit) c, text);
            else if (c instanceof ImageButton)
                run.tap(c);
    }

    @Test
    public void newContractIsFundedAndDeployed() throws Exception {
        MessengerContract contract = MessengerContract.newInstance((byte) 0, "Alice", MessengerType.Public);
        assertTrue(contract.getAddress().isValid());
        assertEquals(48, contract.getAddress().toString().length());
        Chain.fund(contract.getAddress().toString(), 5_000_000_000L);
        contract.update();
        assertEquals(ContractState.Initialized, contract.getState());
        contract.create(null);
        contract.acquire();
        until(() -> contract.getState() == ContractState.Active);
    }

    @Test
    public void changeOwnerRenames() throws Exception {
        MessengerContract contract = active("Alice");
        contract.getOwner().setName("Bob");
        contract.changeOwner(null, true);
        until(() -> "Bob".equals(((MessengerOwner) Owner.getOwner(contract.getAddress())).getName()));
    }

    /** Both add each other (0x2001), then B's list shows what A typed, decrypted (a text spanning three cells). */
    @Test
    public void textArrivesDecrypted() throws Exception {
        AppRun run = new AppRun();
        MessengerContract a = active("A"), b = active("B");
        befriend(a, b);
        String text = "hello B, ".repeat(30);
        sendText(run, a, member(a, b), text);
        until(() -> member(b, a) != null && member(b, a).getLastMessage() != null);
        assertEquals(text, member(b, a).getLastMessage().getText());
    }

    @Test
    public void blacklistedSendersTextIsNotStored() throws Exception {
        AppRun run = new AppRun();
        MessengerContract a = active("A"), b = active("B");
        befriend(a, b);
        b.addMember(member(b, a), true, null);                          // MemberMenu AddToBlackList
        until(() -> member(b, a).isInBlackList());
        sendText(run, a, member(a, b), "not stored");
        until(() -> b.balance().toLong() == 5_100_000_000L);
        assertEquals("-1", b.getAccountState().runMethod("getMessage", "-1")[0].toString());
        assertEquals(0, member(b, a).messages.count());
    }

    @Test
    public void removeAllMessagesEmptiesTheList() throws Exception {
        AppRun run = new AppRun();
        MessengerContract a = active("A"), b = active("B");
        befriend(a, b);
        sendText(run, a, member(a, b), "hello B");
        until(() -> member(b, a) != null && member(b, a).getLastMessage() != null);
        member(b, a).messages.clear(false);                             // MemberMenu RemoveAllMessages
        b.sendMessageStatus(0, 2, null);
        until(() -> b.getAccountState().runMethod("getMessage", "-1")[0].toString().equals("-1"));
        assertEquals(0, member(b, a).messages.count());
    }

    @Test
    public void sendMessageMovesGrams() throws Exception {
        MessengerContract a = active("A"), b = active("B");
        a.sendMessage(b.getAddress(), new Gram(1.5), null, null);
        until(() -> b.balance().toLong() == 6_500_000_000L);
        until(() -> a.balance().toLong() == 3_500_000_000L);
    }

    /** A balance of thousands reads as thousands; an owner whose name was never set compares without a throw. */
    @Test
    public void balanceTextAndNamelessOwner() throws Exception {
        MessengerContract contract = MessengerContract.newInstance((byte) 0, "Alice", MessengerType.Public);
        Chain.fund(contract.getAddress().toString(), 1_234_500_000_000L);
        contract.update();
        assertEquals("1234.500", contract.balance().toString());
        assertFalse(new MessengerOwner().isSameOwner(contract.getOwner()));
    }

    /** The home page's pending indicator switched between two contracts with one queued transaction each. */
    @Test
    public void pendingCountStaysOnSwitchToEqualCount() throws Exception {
        MessengerContract a = active("A"), b = active("B");
        // Each has sent its Online state (a changeOwner of its own) before the pump stops.
        until(() -> a.transactions.count() + b.transactions.count() == 0
                && a.getOwner().getState() == OnlineState.Online && b.getOwner().getState() == OnlineState.Online);
        a.release();
        b.release();
        a.addMember(new Member((MessengerOwner) Owner.getOwner(b.getAddress())), false, null);
        b.addMember(new Member((MessengerOwner) Owner.getOwner(a.getAddress())), false, null);
        until(() -> a.transactions.count() == 1 && b.transactions.count() == 1);
        PendingComponent pending = new PendingComponent();
        pending.setContract(a);
        AppRun.idle();
        pending.setContract(b);
        AppRun.idle();
        assertEquals(1, pending.getCount());
    }

    @Test
    public void transactionQueueSurvivesRestart() throws Exception {
        MessengerContract a = active("A"), b = active("B");
        // a has sent its Online state (a changeOwner of its own) before the pump stops, so the member's action is
        // the only one queued.
        until(() -> a.transactions.count() == 0 && a.getOwner().getState() == OnlineState.Online);
        a.release();
        MessageBase.instance.contracts.insert(a);
        a.addMember(new Member((MessengerOwner) Owner.getOwner(b.getAddress())), false, null);
        until(() -> a.transactions.count() == 1 && ((Transaction) a.transactions.get(0)).messageHash != null);
        MessengerContract restarted = (MessengerContract) MessageBase.instance.contracts.select("where id='" + a.getUniqueId() + "'").get(0);
        assertEquals(1, restarted.transactions.count());
        restarted.acquire();
        until(() -> restarted.transactions.count() == 0);
    }

    /** Contract.send's action message ([seqno][action] ref payload, signed) for the contract's address. */
    static Cell action(MessengerContract at, PrivateKey key, long seqno) {
        Cell fullData = CellBuilder.begin().store(seqno, 32).store(0x1005L, 32).storeRef(CellBuilder.begin().end()).end();
        return CellBuilder.begin().store(0x44L, 7).store(at.getAddress()).store(new Gram(0L)).store(0L, 2)
                .store(key.sign(fullData)).storeRef(fullData).end();
    }

    /** The rules the queue and the texts rest on: only the owner's key acts, once per seqno; only the recipient's key reads. */
    @Test
    public void foreignSignaturesReplaysAndKeysAreRefused() throws Exception {
        MessengerContract a = active("A"), b = active("B");
        until(() -> a.transactions.count() == 0 && a.getOwner().getState() == OnlineState.Online);
        long seqno = LiteClient.instance.getAccount(a.getAddress()).seqno();
        assertFalse(LiteClient.instance.send(action(a, b.getPrivateKey(), seqno)));
        Cell signed = action(a, a.getPrivateKey(), seqno);
        assertTrue(LiteClient.instance.send(signed));
        assertFalse(LiteClient.instance.send(signed));
        assertEquals(seqno + 1, LiteClient.instance.getAccount(a.getAddress()).seqno());
        assertNull(a.getPrivateKey().decryptText(b.getPublicKey().encrypt("for B")));
    }
}
