// Stand-in for the native tonapi library: Robolectric shadow of complex.tonapi.LiteClient's natives.
// Instead of a TON lite server it answers every query from the in-memory stand-in chain, synchronously
// on the calling thread; it contacts no host and reads nothing from the config.
package tonstub;

import complex.tonapi.LiteClient;
import complex.tonapi.Query;
import complex.tonapi.QueryType;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import tonstub.chain.Chain;
import tonstub.chain.TAddress;
import tonstub.chain.TCell;

@Implements(value = LiteClient.class, isInAndroidSdk = false)
public class ShadowLiteClient {
    private static final class Client { }

    @Implementation
    protected static long createNative(String config, String path, String tempPath) { return Handles.put(new Client()); }

    @Implementation
    protected static void destroyNative(long handle) { Handles.remove(handle); }

    @Implementation
    protected static void sendNative(long handle, Query query) {
        if (Handles.get(handle, Client.class) == null) {
            query.onError("client closed");
            return;
        }
        QueryType[] types = QueryType.values();
        switch (query.type >= 0 && query.type < types.length ? types[query.type] : QueryType.Unknown) {
            case Last:
                query.onResult(Chain.lastBlock());
                break;
            case Send: {
                TCell c = Handles.get(query.paramHandle, TCell.class);
                String error = c == null ? "no message" : Chain.send(c);
                if (error == null) query.onResult(1);
                else query.onError(error);
                break;
            }
            case GetAccount: {
                TAddress a = Handles.get(query.paramHandle, TAddress.class);
                if (a == null || !a.valid) query.onError("invalid address");
                else query.onResult(Handles.put(Chain.account(a)));
                break;
            }
            case GetTransactions: {
                Chain.Snapshot s = Handles.get(query.paramHandle, Chain.Snapshot.class);
                if (s == null) query.onError("no account state");
                else query.onResult(Handles.put(Chain.transactions(s)));
                break;
            }
            default:
                query.onError("unknown query");
        }
    }
}
