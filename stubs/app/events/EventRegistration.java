// Stand-in for Firebase RTDB's EventRegistration: a listener attached at a query.
package app.events;

import com.google.firebase.database.DatabaseError;

import view.Change;
import view.DataEvent;
import view.Event;
import view.QuerySpec;

public abstract class EventRegistration {
    public volatile boolean removed;

    public boolean isRemoved() {
        return removed;
    }

    public abstract EventRegistration withPath(QuerySpec path);

    public abstract DataEvent createEvent(Change change, QuerySpec eventPath);

    public abstract void deliver(DatabaseError databaseError);

    public abstract void dispatchEvent(DataEvent eventData);

    public abstract QuerySpec getPath();

    public abstract boolean isSameRegistration(EventRegistration other);

    public abstract boolean isInterestedIn(Event.EventType eventType);
}
