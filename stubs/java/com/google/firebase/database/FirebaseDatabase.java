/*
 * Stand-in for the Firebase Realtime Database SDK, written for this app: not the real SDK.
 * It reads the whole database once, as JSON, from the URL in the system property
 * "firebase.database.url" (a server on this machine).
 */
package com.google.firebase.database;

/**
 * The database. There is one, and its reference is its root.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference();
    }
}
