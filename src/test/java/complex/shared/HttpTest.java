/*
 * Serves a fixed JSON body from an HttpServer on the loopback address and checks that Http.load
 * hands exactly that body, as a String, to its callback, polling until the callback has run.
 */
package complex.shared;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import complex.messenger.AppRun;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Http.load against a server on this machine only. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    @Test
    public void loadHandsTheServedJsonToItsHandler() throws Exception {
        String json = "{\"version\":2}";
        // Port 0 lets the system pick a free port, which the URL below reads back with
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config.json", ex -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            Object[] got = new Object[1];
            Http.load("http://127.0.0.1:" + server.getAddress().getPort() + "/config.json", v -> got[0] = v);
            // Waits at most 100 rounds of 20 ms, about 2 seconds, calling AppRun.idle after each
            // sleep; if the callback never runs, got[0] stays null and the assert fails.
            for (int i = 0; i < 100 && got[0] == null; i++) {
                Thread.sleep(20);
                AppRun.idle();
            }
            assertEquals(json, got[0]);
        } finally {
            // Stopping in finally releases the port even when the assert or the wait fails.
            server.stop(0);
        }
    }
}
