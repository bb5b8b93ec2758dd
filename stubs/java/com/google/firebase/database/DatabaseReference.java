/*
 * Stand-in for the Firebase Realtime Database SDK, written for this app: not the real SDK.
 * It reads the whole database once, as JSON, from the URL in the system property
 * "firebase.database.url" (a server on this machine).
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The root of the database.
 */
public class DatabaseReference {

    DatabaseReference() {
    }

    /**
     * On a new thread, GETs the database JSON and posts onDataChange with the root snapshot to
     * the main looper. A missing URL, a failed read or bad JSON posts onCancelled instead.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Thread(() -> {
            final Handler main = new Handler(Looper.getMainLooper());
            try {
                final JSONObject root = new JSONObject(read(System.getProperty("firebase.database.url")));
                main.post(() -> listener.onDataChange(new DataSnapshot(root)));
            } catch (Exception e) {
                main.post(() -> listener.onCancelled(new DatabaseError()));
            }
        }).start();
    }

    private static String read(String url) throws Exception {
        if (url == null || url.isEmpty()) throw new IllegalStateException("firebase.database.url is not set");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
