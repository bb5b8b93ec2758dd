/*
 * Stand-in for the Firebase Realtime Database SDK, written for this app: not the real SDK.
 * It reads the whole database once, as JSON, from the URL in the system property
 * "firebase.database.url" (a server on this machine).
 */
package com.google.firebase.database;

/**
 * The result of a read, called on the main thread.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
