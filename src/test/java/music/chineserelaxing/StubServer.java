/*
 * Starts at most one HTTP server per JVM on the fixed port and maps each request path to a file
 * under ROOT, answering 404 when there is no such file. Every call, including one whose bind fails
 * because a server already runs, then points the current application at that server. It stores the
 * songs.json link in preferences, sets the database URL property, and registers each song of the
 * three lists with ShadowMediaPlayer so playback can prepare.
 */
package music.chineserelaxing;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves stubs/server on 127.0.0.1:8765, the address its JSON files name, and points the app at
 * it: link 1 in the "appconfig" preferences, firebase.database.url, and the songs' URLs told to
 * ShadowMediaPlayer.
 */
public final class StubServer {
    public static final String BASE = "http://127.0.0.1:8765/";
    static final File ROOT = new File("stubs/server");

    public static void start(Context context) throws Exception {
        try {
            // The port is fixed rather than free because the stub JSON files hold absolute URLs to
            // it.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
            server.createContext("/", exchange -> {
                // The request path is resolved under ROOT; a path that is not a regular file gets
                // a 404.
                File file = new File(ROOT, exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                // A length of -1 means no body, which also applies to an existing but empty file
                // sent with 200.
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        } catch (BindException alreadyServing) {
            // A server of an earlier test in this JVM serves the same folder.
        }
        // commit writes synchronously, so an activity created right after this call already sees
        // the link.
        context.getSharedPreferences("appconfig", Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.key_link_json_1), BASE + "songs.json").commit();
        System.setProperty("firebase.database.url", BASE + "firebase.json");
        for (String list : new String[]{"songs.json", "songs2.json", "songs3.json"}) {
            JSONArray songs = new JSONObject(new String(Files.readAllBytes(new File(ROOT, list).toPath()))).getJSONArray("songs");
            for (int i = 0; i < songs.length(); i++) {
                JSONObject song = songs.getJSONObject(i);
                // The JSON duration is in seconds, so "185" becomes 185000 ms; every song prepares
                // in 500 ms.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getString("url")),
                        new ShadowMediaPlayer.MediaInfo(song.getInt("duration") * 1000, 500));
            }
        }
    }
}
