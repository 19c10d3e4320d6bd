// Stand-in for Firebase Realtime Database's ValueEventListener under its own name (same methods as ValueListener).
package com.google.firebase.database;

public interface ValueEventListener extends ValueListener {
}
