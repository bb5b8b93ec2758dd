package loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import core.RemoteConfig;
import core.Song;

/**
 * Loads a song list (JSON with "songs" and "config") and keeps the last good JSON text of each
 * list number in the "songlists" preferences. A kept copy is served with STATUS_CACHED; a list
 * just fetched comes with STATUS_LOADED.
 */
public class SongListLoader {
    public static final String STATUS_CACHED = "cached";
    public static final String STATUS_LOADED = "loaded";

    private static final String PREFS = "songlists";

    /**
     * The songs and the config of one parsed list.
     */
    private static class SongList {
        List<Song> songs;
        RemoteConfig config;
    }

    /**
     * With isIntervalElapsed false and a copy kept for activeList, serves that copy. Otherwise
     * fetches url on a background thread and keeps the new text; a failed fetch (also a null url
     * or unreadable JSON) falls back to the kept copy, and without one calls onFailed. The
     * callback is always posted to the main thread, so it never runs inside this call.
     */
    public static void load(Context context, final String url, int activeList, Boolean isIntervalElapsed, final SongListCallback callback) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final String key = "list" + activeList;
        final String kept = prefs.getString(key, null);

        if (Boolean.FALSE.equals(isIntervalElapsed) && kept != null) {
            post(read(kept, STATUS_CACHED), callback);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                SongList list;
                try {
                    String text = fetch(url);
                    list = parse(text, STATUS_LOADED);
                    prefs.edit().putString(key, text).commit();
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    list = read(kept, STATUS_CACHED);
                }
                post(list, callback);
            }
        }).start();
    }

    /**
     * Posts onLoaded with the list to the main thread, or onFailed when list is null.
     */
    private static void post(final SongList list, final SongListCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (list == null) {
                    callback.onFailed();
                } else {
                    callback.onLoaded(list.songs, list.config);
                }
            }
        });
    }

    /**
     * Like parse, but null when text is null or can't be read.
     */
    private static SongList read(String text, String status) {
        if (text == null) {
            return null;
        }
        try {
            return parse(text, status);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a list's JSON text into its songs and its RemoteConfig with the given status.
     */
    private static SongList parse(String text, String status) throws JSONException {
        JSONObject root = new JSONObject(text);
        JSONArray array = root.getJSONArray("songs");
        SongList list = new SongList();
        list.songs = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            list.songs.add(new Song(item.getString("title"), item.getString("album"), item.getString("url"),
                    item.getString("image"), item.getString("duration"), item.getString("type")));
        }
        list.config = new RemoteConfig(root.getJSONObject("config"), status);
        return list;
    }

    /**
     * GETs url and returns the body as UTF-8 text; any status but 200 is an IOException.
     */
    private static String fetch(String url) throws IOException {
        if (url == null) {
            throw new IOException("No list url");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
