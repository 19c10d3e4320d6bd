// Stand-in for Firebase RTDB's DataEvent: a snapshot delivered to a registration.
package com.google.firebase.database.core.view;

import com.google.firebase.database.core.EventRegistration;
import com.google.firebase.database.DataSnapshot;

public class DataEvent {
    public final Event.EventType eventType;
    public final EventRegistration registration;
    private final DataSnapshot snapshot;
    public final String prevName;

    public DataEvent(Event.EventType eventType, EventRegistration registration, DataSnapshot snapshot, String prevName) {
        this.eventType = eventType;
        this.registration = registration;
        this.snapshot = snapshot;
        this.prevName = prevName;
    }

    public DataSnapshot getSnapshot() {
        return snapshot;
    }
}
