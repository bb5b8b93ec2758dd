/*
 * Stand-in for the Firebase Realtime Database SDK, written for this app: not the real SDK.
 * It reads the whole database once, as JSON, from the URL in the system property
 * "firebase.database.url" (a server on this machine).
 */
package com.google.firebase.database;

import org.json.JSONObject;

/**
 * A value read from the database: a JSONObject for a node, a String, Number or Boolean for a
 * leaf, or null when there is nothing there.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    /**
     * The snapshot under key; an empty one (value null) when there is no such child.
     */
    public DataSnapshot child(String key) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(key) : null);
    }

    public Object getValue() {
        return value;
    }
}
