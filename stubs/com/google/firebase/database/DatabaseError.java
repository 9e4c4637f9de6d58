// Stand-in for the Realtime Database's error; the local replacement never cancels a listener.
package com.google.firebase.database;

public class DatabaseError {
}
