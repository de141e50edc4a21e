/*
 * Tracks one outgoing message until its hash shows up in the account's transaction list or it is
 * given up. Callers set messageHash, call markSent on each send, poll isFoundIn, and use
 * isTimedOut and shouldGiveUp to decide on resending.
 */
package complex.contracts;

import complex.shared.ThreadStack;
import complex.tonapi.AccountState;
import complex.tonapi.LiteClient;
import complex.tonapi.TransactionList;

import java.util.Arrays;

public class Transaction {
    public final int action;
    private long lastSendTime;
    public final byte[] body;
    public final boolean waitMode;
    public byte[] messageHash;
    private final Runnable callback;
    private boolean completed = false;
    private int attempts;


    /**
     * Fetches the list up to ten times, 100 ms apart, then compares each message hash byte for
     * byte. A match marks the transaction completed and runs the callback, and later calls return
     * true without querying.
     */
    public boolean isFoundIn(AccountState account) {
        if (completed) {
            return true;
        }
        int tries = 0;
        TransactionList list;
        do {
            list = LiteClient.instance.getTransactions(account);
            if (list != null) {
                break;
            }
            tries++;
            ThreadStack.sleep(100);
        } while (tries < 10);
        if (list != null) {
            int n = list.count();
            for (int i = 0; i < n; i++) {
                byte [] message = list.getMsgHash(i);
                if (Arrays.equals(messageHash, message)) {
                    completed = true;
                    if (callback != null) {
                        callback.run();
                    }
                    return true;
                }
            }
            list.dispose();
        }
        return false;
    }

    public Transaction(int action, byte[] body, boolean waitMode, Runnable onCompleted) {
        this.action = action;
        this.body = body;
        this.waitMode = waitMode;
        this.callback = onCompleted;
    }

    public void complete() {
        completed = true;
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Whole seconds since the last send must exceed 30: 30,999 ms gives 30 and is not timed out,
     * while 31,000 ms gives 31 and is.
     */
    public boolean isTimedOut() {
        long ticks = System.currentTimeMillis() - lastSendTime;
        return ticks/1000 > 30;
    }

    /**
     * True only after at least two sends and a timeout since the latest one.
     */
    public boolean shouldGiveUp() {
        return isTimedOut() && attempts > 1;
    }

    public void markSent() {
        lastSendTime = System.currentTimeMillis();
        attempts++;
    }
}
