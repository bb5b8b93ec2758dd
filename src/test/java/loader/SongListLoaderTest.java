/*
 * Tests SongListLoader.load against a local HttpServer whose reply is set per step through body,
 * while hits counts the requests that reached it. The load helper clears earlier results, calls
 * the loader, checks that the callback did not run synchronously, and then pumps the main looper
 * until onLoaded or onFailed posts a result. The cases cover a fresh fetch, reuse of the kept copy
 * when intervalElapsed is false, a refetch once it is true, and a fall back to the kept copy with
 * STATUS_CACHED after an HTTP 500 or bad JSON. They also cover onFailed when there is no kept copy
 * or the URL is null.
 */
package loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import core.RemoteConfig;
import core.Song;

@RunWith(RobolectricTestRunner.class)
public class SongListLoaderTest {
    /**
     * Template of one song whose title is filled by String.format, with duration "185"; list wraps
     * it with a config object that sets flagBannerMusic to "12".
     */
    private static final String SONG = "{\"title\":\"%s\",\"album\":\"Quiet Garden\",\"url\":\"http://127.0.0.1/a.mp3\","
            + "\"image\":\"http://127.0.0.1/art.png\",\"duration\":\"185\",\"type\":\"1\"}";
    private static final String FIRST = list("Morning Mist");
    private static final String SECOND = list("Bamboo Wind");

    /**
     * Counts every request handled on the server thread, so a test can prove whether a load used
     * the network or the kept copy.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /** What the server answers; null gives HTTP 500. */
    private volatile String body = FIRST;
    private HttpServer server;
    private String url;
    private Context context;

    private List<Song> songs;
    private RemoteConfig config;
    private boolean failed;

    private static String list(String title) {
        return "{\"songs\":[" + String.format(SONG, title) + "],\"config\":{\"flagBannerMusic\":\"12\"}}";
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 asks the system for a free port; url is built from the port actually bound, after
        // start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/list", exchange -> {
            hits.incrementAndGet();
            // Read once into a local so the null check and the write use the same value, even if
            // the test thread changes body in between.
            String text = body;
            if (text == null) {
                // A length of -1 sends the 500 status with no body.
                exchange.sendResponseHeaders(500, -1);
            } else {
                byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                // The declared length is the UTF-8 byte count, which can differ from the string's
                // char count.
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/list";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Calls load, checks the callback did not run inside it, then waits for the posted result. */
    private void load(String listUrl, boolean intervalElapsed) throws InterruptedException {
        // Cleared so a result from the previous call cannot satisfy the wait below.
        songs = null;
        config = null;
        failed = false;
        SongListLoader.load(context, listUrl, 1, intervalElapsed, new SongListCallback() {
            @Override
            public void onLoaded(List<Song> newSongs, RemoteConfig newConfig) {
                songs = newSongs;
                config = newConfig;
            }

            @Override
            public void onFailed() {
                failed = true;
            }
        });
        assertTrue("callback ran inside load", songs == null && !failed);
        // Up to 1000 rounds of idle plus a 10 ms sleep, about 10 s. The result comes from another
        // thread and is posted to the main looper, so the loop must both wait and idle.
        for (int i = 0; i < 1000 && songs == null && !failed; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no result", songs != null || failed);
    }

    @Test
    public void freshThenCachedWithinIntervalThenRefetched() throws Exception {
        load(url, true);
        assertEquals(1, songs.size());
        assertEquals("Morning Mist", songs.get(0).getTitle());
        assertEquals("185", songs.get(0).getDuration());
        assertEquals("12", config.getFlagBannerMusic());
        // The served config has no interval field, so it reads as null.
        assertNull(config.getIntervalFirebase());
        assertNotEquals(SongListLoader.STATUS_CACHED, config.getStatus());

        body = SECOND;
        // body now holds SECOND, but with intervalElapsed false the kept copy is returned and hits
        // stays at 1.
        load(url, false);
        assertEquals("Morning Mist", songs.get(0).getTitle());
        assertEquals(SongListLoader.STATUS_CACHED, config.getStatus());
        assertEquals(1, hits.get());

        // Interval elapsed: the server is asked again, so the new title arrives and hits rises to
        // 2.
        load(url, true);
        assertEquals("Bamboo Wind", songs.get(0).getTitle());
        assertNotEquals(SongListLoader.STATUS_CACHED, config.getStatus());
        assertEquals(2, hits.get());
    }

    @Test
    public void failedFetchFallsBackToKeptCopy() throws Exception {
        load(url, true);
        // An HTTP 500 after a successful fetch returns the kept list marked cached instead of
        // calling onFailed.
        body = null;
        load(url, true);
        assertEquals("Morning Mist", songs.get(0).getTitle());
        assertEquals(SongListLoader.STATUS_CACHED, config.getStatus());

        // An unparsable body is handled like the 500: the kept copy comes back marked cached.
        body = "not json";
        load(url, true);
        assertEquals("Morning Mist", songs.get(0).getTitle());
        assertEquals(SongListLoader.STATUS_CACHED, config.getStatus());
    }

    @Test
    public void withoutKeptCopyFailureOrNullUrlFails() throws Exception {
        // With nothing kept, a 500 ends in onFailed, and a null URL fails whether or not the
        // interval has elapsed.
        body = null;
        load(url, true);
        assertTrue(failed);
        load(null, false);
        assertTrue(failed);
        load(null, true);
        assertTrue(failed);
    }
}
