// Small stand-in for outside code that cannot be had here (the Firebase Realtime Database
// client), written from its callers. The "server" is the local JSON file named by the system
// property firebase.database.file; see DatabaseReference.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** A reference to the slash-separated path, e.g. "operators/<key>/network". */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
