// Stand-in for the TON chain: one in-memory ledger per process. It applies external messages (deploy
// with StateInit and owner signature, signed actions with seqno), moves grams by internal messages
// (no fees, nothing bounces), runs the messenger contract's rules (0x2001, 0x2003, 0x2004, incoming
// text 0x2002) and answers the get-methods getOwner, getMember, getMessage and isMemberInBlackList.
package tonstub.chain;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Chain {
    private static final int MESSENGER = 1;

    private static final class Member {
        final TCell record;
        final boolean black;

        Member(TCell record, boolean black) { this.record = record; this.black = black; }
    }

    private static final class Account {
        final byte wc;
        final byte[] hash;
        long balance, seqno, counter, lastLt;
        boolean active;
        TCell code, owner;
        final List<byte[]> hashes = new ArrayList<>();    // inbound message hashes, newest first
        final TreeMap<BigInteger, Member> members = new TreeMap<>();
        final TreeMap<Long, TCell> messages = new TreeMap<>();

        Account(byte wc, byte[] hash) { this.wc = wc; this.hash = hash.clone(); }

        int type() {
            TSlice s = owner.slice();
            s.loadBytes(32);
            return (int) s.loadLong(8);
        }
    }

    /** The account as it was at GetAccount time; it does not change afterwards. */
    public static final class Snapshot {
        public final TAddress address;
        public final int state;                            // ContractState ordinal: 0 None, 1 Initialized, 2 Active
        public final long balance, seqno, lastLt;
        private final TCell owner;
        private final int type;
        private final TreeMap<BigInteger, Member> members;
        private final TreeMap<Long, TCell> messages;

        Snapshot(TAddress address, Account a) {
            this.address = address;
            state = a == null ? 0 : a.active ? 2 : 1;
            balance = a == null ? 0 : a.balance;
            seqno = state == 2 ? a.seqno : 0;
            lastLt = a == null ? 0 : a.lastLt;
            owner = state == 2 ? a.owner : null;
            type = state == 2 ? a.type() : -1;
            members = a == null ? new TreeMap<>() : new TreeMap<>(a.members);
            messages = a == null ? new TreeMap<>() : new TreeMap<>(a.messages);
        }

        /** Results: String = number (decimal), TCell = slice over that cell. Unknown or bad call: empty. */
        public Object[] run(String name, String[] params) {
            if (state != 2) return new Object[0];
            try {
                String p = params.length > 0 ? params[0] : null;
                switch (name) {
                    case "getOwner":
                        return new Object[] { Long.toString(seqno), owner };
                    case "getMember": {
                        if (type != MESSENGER) break;
                        Map.Entry<BigInteger, Member> e = members.higherEntry(new BigInteger(p));
                        return e == null ? new Object[] { "-1", TCell.EMPTY, "0" }
                                : new Object[] { e.getKey().toString(), e.getValue().record, e.getValue().black ? "-1" : "0" };
                    }
                    case "getMessage": {
                        if (type != MESSENGER) break;
                        Map.Entry<Long, TCell> e = messages.higherEntry(Long.parseLong(p));
                        return e == null ? new Object[] { "-1", TCell.EMPTY } : new Object[] { e.getKey().toString(), e.getValue() };
                    }
                    case "isMemberInBlackList": {
                        if (type != MESSENGER) break;
                        Member m = members.get(new BigInteger(p));
                        return new Object[] { m != null && m.black ? "-1" : "0" };
                    }
                    default:
                }
            } catch (RuntimeException e) {
                System.err.println("tonstub: get-method " + name + " failed: " + e);
            }
            // Unknown names, a failing argument or an account that is not an active messenger all
            // give an empty result here, where a TVM run would end with a nonzero exit code.
            return new Object[0];
        }
    }

    private static final Map<String, Account> accounts = new HashMap<>();
    private static long lt, block = 1;

    private Chain() { }

    /**
     * The block number moves only when fund or an accepted external message bumps it, whereas TON
     * produces new blocks continuously, with or without messages.
     */
    public static synchronized long lastBlock() { return block; }

    public static synchronized Snapshot account(TAddress address) { return new Snapshot(address, accounts.get(address.key())); }

    /** Hashes of the inbound messages of the account's transactions, newest first. */
    public static synchronized List<byte[]> transactions(Snapshot s) {
        Account a = accounts.get(s.address.key());
        return a == null ? new ArrayList<>() : new ArrayList<>(a.hashes);
    }

    /** Grams arriving from a wallet outside the app: an internal transfer that creates or credits the account. */
    public static synchronized void fund(String address, long nanograms) {
        TAddress a = TAddress.parse(address);
        if (!a.valid || nanograms < 0) throw new IllegalArgumentException("bad address or amount");
        block++;
        deliver(null, a.wc, a.hash, nanograms, TCell.EMPTY);
    }

    /** Applies an external message; null when accepted, else the reason it was rejected (no state change). */
    public static synchronized String send(TCell msg) {
        TSlice s = msg.slice();
        if (s.bits() < 271 || s.loadLong(7) != 0x44) return "bad external message";
        byte wc = (byte) s.loadLong(8);
        byte[] hash = s.loadBytes(32);
        s.loadGrams();
        TCell init = null;
        if (s.loadBit()) {
            if (s.loadBit()) init = s.loadRefCell();
            else {
                int bit = s.bitPos, ref = s.refPos;
                stateInit(s);
                init = s.since(bit, ref);
            }
        }
        TCell bodyRef = s.loadBit() ? s.loadRefCell() : null;
        TSlice body = bodyRef != null ? bodyRef.slice() : s;
        if (body.bits() < 512 || body.refs() < 1) return "bad message body";
        byte[] sig = body.loadBytes(64);
        TCell signed = body.loadRefCell();
        Account a = accounts.get(TAddress.key(wc, hash));
        if (a == null) return "no such account";
        TSlice fs = signed.slice();
        long seqno = fs.loadLong(32), action = fs.loadLong(32);
        if (!a.active) {
            if (init == null) return "account not active";
            if (!Arrays.equals(init.hash(), hash)) return "state init does not match address";
            if (a.balance <= 0) return "no balance";
            TCell[] codeData = stateInit(init.slice());
            TCell data = codeData[1];
            if (codeData[0] == null || data == null || data.refCount() < 1 || data.ref(0).bits() < 264) return "bad state init";
            if (!Crypto.verify(data.ref(0).slice().loadBytes(32), signed.hash(), sig)) return "bad signature";
            if (seqno != data.slice().loadLong(32) || action != 0x1001) return "bad seqno";
            a.active = true;
            a.code = codeData[0];
            a.owner = data.ref(0);
            a.seqno = seqno + 1;
            block++;
            record(a, msg.hash());
            return null;
        }
        if (!Crypto.verify(a.owner.slice().loadBytes(32), signed.hash(), sig)) return "bad signature";
        if (seqno != a.seqno) return "bad seqno";
        a.seqno++;
        block++;
        record(a, msg.hash());
        TCell payload = fs.refs() > 0 ? fs.loadRefCell() : TCell.EMPTY;
        try {
            action(a, (int) action, payload);
        } catch (RuntimeException e) {
            System.err.println("tonstub: action " + Long.toHexString(action) + " failed: " + e);
        }
        return null;
    }

    /** Reads a StateInit; returns {code, data}. */
    private static TCell[] stateInit(TSlice s) {
        if (s.loadBit()) s.loadLong(5);
        if (s.loadBit()) s.loadLong(2);
        TCell code = s.loadBit() ? s.loadRefCell() : null;
        TCell data = s.loadBit() ? s.loadRefCell() : null;
        if (s.loadBit()) s.loadRefCell();
        return new TCell[] { code, data };
    }

    private static void action(Account a, int action, TCell payload) {
        TSlice p = payload.slice();
        boolean messenger = a.type() == MESSENGER;
        switch (action) {
            case 0x1002: transfer(a, p); break;
            case 0x1003: a.code = payload; break;
            case 0x1004: if (payload.bits() >= 264) a.owner = payload; break;
            case 0x2001:
                if (messenger) {
                    boolean black = p.loadBit();
                    TCell m = p.loadRefCell();
                    if (m != null && m.bits() >= 256) a.members.put(new BigInteger(1, m.slice().loadBytes(32)), new Member(m, black));
                }
                break;
            case 0x2003:
                if (messenger) {
                    long id = p.loadLong(32);
                    if (p.loadLong(2) == 2) {
                        if (id == 0) a.messages.clear();
                        else a.messages.remove(id);
                    }
                }
                break;
            case 0x2004:
                if (messenger) {
                    boolean keep = p.loadBit();
                    BigInteger key = new BigInteger(1, p.loadBytes(32));
                    Member m = a.members.get(key);
                    if (m != null) {
                        if (keep) a.members.put(key, new Member(m.record, false));
                        else a.members.remove(key);
                    }
                }
                break;
            default:                                       // create as an action, changeOther, unknown: no-op
        }
    }

    /** sendMessage payload: [mode u8] ref = internal message. Mode 128 sends the whole balance. */
    private static void transfer(Account a, TSlice p) {
        int mode = (int) p.loadLong(8);
        TCell m = p.loadRefCell();
        if (m == null) return;
        TSlice s = m.slice();
        if (s.loadBit()) return;                           // not int_msg_info
        s.loadLong(3);                                     // ihr_disabled, bounce, bounced
        if (s.loadLong(2) == 2) { s.loadLong(9); s.loadBytes(32); }
        if (s.loadLong(2) != 2) return;
        s.loadBit();
        byte wc = (byte) s.loadLong(8);
        byte[] hash = s.loadBytes(32);
        long value = s.loadGrams();
        if (s.loadBit()) s.loadRefCell();                  // extra currencies
        s.loadGrams();
        s.loadGrams();
        s.loadLong(64);
        s.loadLong(32);
        if (s.loadBit()) return;                           // attached StateInit: never sent by the app
        TCell body;
        if (s.loadBit()) body = s.loadRefCell();
        else {
            TBuilder rest = new TBuilder();
            rest.store(s);
            body = rest.end();
        }
        if ((mode & 128) != 0) value = a.balance;
        if (value < 0 || value > a.balance) return;        // mode 3 ignores errors
        a.balance -= value;
        deliver(a, wc, hash, value, body);
    }

    /** Credits the destination (creating it uninitialized if new) and runs its body handler. */
    private static void deliver(Account src, byte wc, byte[] hash, long value, TCell body) {
        long now = System.currentTimeMillis() / 1000;
        TBuilder b = new TBuilder().with(0b0110, 4);       // int_msg_info, ihr_disabled, bounce, not bounced
        if (src == null) b.with(0, 2);
        else b.with(0b100, 3).with(src.wc, 8).with(src.hash);
        b.with(0b100, 3).with(wc, 8).with(hash);
        int len = (71 - Long.numberOfLeadingZeros(value)) / 8;
        b.with(len, 4).with(value, 8 * len).with(0, 9).with(lt + 1, 64).with(now, 32).with(0b01, 2).withRef(body);
        Account d = accounts.computeIfAbsent(TAddress.key(wc, hash), k -> new Account(wc, hash));
        d.balance += value;
        record(d, b.end().hash());
        if (d.active && d.type() == MESSENGER) {
            TSlice s = body.slice();
            if (s.bits() >= 32 && s.loadLong(32) == 0x2002) text(d, s);
        }
    }

    /** Incoming text: [signature 512][sender key 256][time u32] ref = root chunk, signed over the root chunk. */
    private static void text(Account a, TSlice s) {
        byte[] sig = s.loadBytes(64), key = s.loadBytes(32);
        long time = s.loadLong(32);
        TCell root = s.loadRefCell();
        if (root == null || !Crypto.verify(key, root.hash(), sig)) return;
        Member m = a.members.get(new BigInteger(1, key));
        if (m != null && m.black) return;
        a.messages.put(++a.counter, new TBuilder().with(time, 32).with(key).withRef(root).end());
    }

    private static void record(Account a, byte[] inMsgHash) {
        a.lastLt = ++lt;
        a.hashes.add(0, inMsgHash);
    }
}
