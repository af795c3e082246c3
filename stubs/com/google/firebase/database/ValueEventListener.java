// Small stand-in for outside code that cannot be had here (the Firebase Realtime Database
// client), written from its callers.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
