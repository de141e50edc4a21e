// Stand-in for the native tonapi library: the table of native handles handed to the Java wrappers.
// Handles are positive, never reused; destroy may come from the finalizer thread at any time.
package tonstub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Handles {
    private static final Map<Long, Object> TABLE = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong();

    private Handles() { }

    static long put(Object o) {
        long h = NEXT.incrementAndGet();
        TABLE.put(h, o);
        return h;
    }

    /** The object behind the handle, or null (logged) when there is none of that kind. */
    static <T> T get(long h, Class<T> type) {
        Object o = TABLE.get(h);
        if (type.isInstance(o)) return type.cast(o);
        if (h != 0) System.err.println("tonstub: no " + type.getSimpleName() + " behind handle " + h);
        return null;
    }

    static void remove(long h) { TABLE.remove(h); }
}
