// Stand-in for Firebase Realtime Database's ValueEventListener (also reached as database.ValueListener / realtime.ValueListener).
package com.google.firebase.database;

public interface ValueListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
