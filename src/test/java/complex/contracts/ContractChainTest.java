package complex.contracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import complex.contracts.messenger.Member;
import complex.contracts.messenger.Message;
import complex.contracts.messenger.MessengerContract;
import complex.contracts.messenger.MessengerOwner;
import complex.contracts.messenger.MessengerType;
import complex.shared.ThreadStack;
import complex.tonapi.Cell;
import complex.tonapi.CellBuilder;
import complex.tonapi.ContractState;
import complex.tonapi.Gram;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tonstub.chain.Chain;

/** The contract jobs through the app's own classes, with the stand-in chain underneath. */
@RunWith(RobolectricTestRunner.class)
public class ContractChainTest {
    /** Waits until ThreadStack has run every job queued so far (it runs them one at a time, in order). */
    private static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        ThreadStack.instance.execute(args -> done.countDown());
        assertTrue(done.await(60, TimeUnit.SECONDS));
    }

    /** One turn of the contract's 3-second loop. */
    private static void pump(Contract contract) throws Exception {
        settle();
        Method pump = Contract.class.getDeclaredMethod("pump");
        pump.setAccessible(true);
        pump.invoke(contract);
        settle();
    }

    private static MessengerContract active(String name) throws Exception {
        MessengerContract contract = MessengerContract.newInstance((byte) 0, name, MessengerType.Public);
        Chain.fund(contract.getAddress().toString(), 5_000_000_000L);
        contract.update();
        contract.create(null);
        pump(contract);
        return contract;
    }

    /** The body MessagePage$AutoSizePanel builds: encrypted text chained in 127-byte cells, tail at the root. */
    private static void sendText(MessengerContract from, MessengerContract to, String text) {
        byte[] encrypted = to.getPublicKey().encrypt(text);
        Cell root = null;
        for (int offset = 0; offset == 0 || offset < encrypted.length; offset += 127) {
            CellBuilder b = CellBuilder.begin().store(encrypted, offset, Math.min(127, encrypted.length - offset));
            root = (root != null ? b.storeRef(root) : b).end();
        }
        Cell body = CellBuilder.begin().store(0x2002L, 32).store(from.getPrivateKey().sign(root))
                .store(from.getPublicKey()).store(1000L, 32).storeRef(root).end();
        from.sendMessage(to.getAddress(), new Gram(0.1), body, null);
    }

    private static String messageText(MessengerContract at, MessengerContract sender) {
        Member member = (Member) at.members.get(sender.getName2());
        return member == null || member.messages.count() == 0 ? null
                : ((Message) member.messages.get(member.messages.count() - 1)).getText();
    }

    @Test
    public void newContractIsFundedAndDeployed() throws Exception {
        MessengerContract contract = MessengerContract.newInstance((byte) 0, "Alice", MessengerType.Public);
        assertTrue(contract.getAddress().isValid());
        Chain.fund(contract.getAddress().toString(), 5_000_000_000L);
        contract.update();
        assertEquals(ContractState.Initialized, contract.getState());
        contract.create(null);
        pump(contract);
        assertEquals(ContractState.Active, contract.getState());
        assertEquals(2, contract.getAccountState().seqno());
    }

    @Test
    public void changeOwnerIsReadBack() throws Exception {
        MessengerContract contract = active("Alice");
        contract.getOwner().setName("Bob");
        contract.changeOwner(null, true);
        pump(contract);
        assertEquals("Bob", ((MessengerOwner) Owner.getOwner(contract.getAddress())).getName());
    }

    @Test
    public void membersExchangeTextsAndBlacklistAndRemoval() throws Exception {
        MessengerContract a = active("A"), b = active("B");
        a.addMember(new Member(b.getOwner()), false, null);
        b.addMember(new Member(a.getOwner()), false, null);
        pump(a);
        pump(b);
        String text = "a text long enough to span three cells once encrypted ".repeat(5);
        sendText(a, b, text);
        pump(a);
        pump(b);
        assertEquals(text, messageText(b, a));
        assertEquals(5_100_000_000L, b.getAccountState().balance());
        assertEquals(4_900_000_000L, a.getAccountState().balance());

        b.addMember((Member) b.members.get(a.getName2()), true, null);   // AddToBlackList
        pump(b);
        sendText(a, b, "not stored");
        pump(a);
        pump(b);
        assertEquals(text, messageText(b, a));

        b.sendMessageStatus(0, 2, null);                                   // RemoveAllMessages
        pump(b);
        pump(b);
        assertEquals("-1", b.getAccountState().runMethod("getMessage", "-1")[0]);

        b.setMemberBlacklisted((Member) b.members.get(a.getName2()), false, null);   // RemoveMember
        pump(b);
        pump(b);
        assertNull(b.members.get(a.getName2()));
    }

    @Test
    public void transactionQueueSurvivesRestart() throws Exception {
        MessengerContract a = active("A"), b = active("B");
        a.addMember(new Member(b.getOwner()), false, null);
        settle();
        SharedPreferences saved = RuntimeEnvironment.getApplication()
                .getSharedPreferences("ContractCache_" + a.getName2(), Context.MODE_PRIVATE);
        a.clearTransactions();
        a.loadState(saved);
        assertEquals(1, a.transactions.count());
        pump(a);
        assertEquals(0, a.transactions.count());
        assertEquals("0", a.getAccountState().runMethod("isMemberInBlackList", new java.math.BigInteger(b.getName2()))[0]);
    }
}
