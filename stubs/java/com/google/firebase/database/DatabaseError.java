/*
 * Stand-in for the Firebase Realtime Database SDK, written for this app: not the real SDK.
 * It reads the whole database once, as JSON, from the URL in the system property
 * "firebase.database.url" (a server on this machine).
 */
package com.google.firebase.database;

/**
 * Why a read failed.
 */
public class DatabaseError {
}
