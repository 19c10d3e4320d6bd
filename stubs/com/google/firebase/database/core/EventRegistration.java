// Stand-in for Firebase RTDB's EventRegistration: a listener attached at a query.
package com.google.firebase.database.core;

import com.google.firebase.database.DatabaseError;

import com.google.firebase.database.core.view.Change;
import com.google.firebase.database.core.view.DataEvent;
import com.google.firebase.database.core.view.Event;
import com.google.firebase.database.core.view.QuerySpec;

public abstract class EventRegistration {
    /**
     * Public flag set directly here; the real class keeps it private and sets it through
     * zombify().
     */
    public volatile boolean zombied;

    public boolean isZombied() {
        return zombied;
    }

    public abstract EventRegistration clone(QuerySpec newQuery);

    public abstract DataEvent createEvent(Change change, QuerySpec eventPath);

    public abstract void fireCancelEvent(DatabaseError error);

    public abstract void fireEvent(DataEvent eventData);

    public abstract QuerySpec getQuerySpec();

    public abstract boolean isSameListener(EventRegistration other);

    public abstract boolean respondsTo(Event.EventType eventType);
}
