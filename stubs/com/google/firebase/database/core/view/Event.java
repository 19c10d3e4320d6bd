// Stand-in for Firebase RTDB's view Event (its event types).
package com.google.firebase.database.core.view;

public interface Event {
    enum EventType { VALUE }
}
