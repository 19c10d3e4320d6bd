/*
 * Adapts a Firebase ValueEventListener to the database core's EventRegistration: it responds only
 * to VALUE events, turns a Change into a DataSnapshot at the event path, and forwards snapshots or
 * cancellation errors to the listener. Equality and hashing use listener, repo and spec together
 * so registrations can be matched in collections.
 */
package app.events;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.InternalHelpers;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.core.EventRegistration;
import com.google.firebase.database.core.Repo;
import com.google.firebase.database.core.view.Change;
import com.google.firebase.database.core.view.DataEvent;
import com.google.firebase.database.core.view.Event;
import com.google.firebase.database.core.view.QuerySpec;

public class ValueEventRegistration extends EventRegistration {

  /**
   * Final fields keep the inputs to equals and hashCode fixed for this object's lifetime.
   */
  public final ValueEventListener eventListener;
  public final Repo repo;
  public final QuerySpec spec;

  public ValueEventRegistration(Repo repo, ValueEventListener eventListener, QuerySpec spec) {
    this.repo = repo;
    this.eventListener = eventListener;
    this.spec = spec;
  }

  @Override
  public EventRegistration clone(QuerySpec spec) {
    // Keeps the repo and listener and changes only the query spec; this instance is not modified.
    return new ValueEventRegistration(this.repo, this.eventListener, spec);
  }

  @Override
  public DataEvent createEvent(Change change, QuerySpec eventPath) {
    // The snapshot reference is built from the event path, not from this registration's own spec.
    DataSnapshot snapshot =
        InternalHelpers.createDataSnapshot(
            InternalHelpers.createReference(this.repo, eventPath.getPath()), change.getNode());
    return new DataEvent(Event.EventType.VALUE, this, snapshot, null);
  }

  @Override
  public void fireCancelEvent(DatabaseError databaseError) {
    eventListener.onCancelled(databaseError);
  }

  @Override
  public void fireEvent(DataEvent eventData) {
    // A zombied (removed) registration drops the event instead of calling the listener.
    if (isZombied()) {
      return;
    }
    eventListener.onDataChange(eventData.getSnapshot());
  }

  @Override
  public QuerySpec getQuerySpec() {
    return this.spec;
  }

  /**
   * Compares listener, repo and query spec; isSameListener compares the listener alone.
   */
  @Override
  public boolean equals(final Object anObject) {
    if (anObject instanceof ValueEventRegistration) {
      ValueEventRegistration other = (ValueEventRegistration) anObject;
      return other.eventListener.equals(this.eventListener)
          && other.repo.equals(this.repo)
          && other.spec.equals(this.spec);
    }
    return false;
  }

  @Override
  public boolean isSameListener(EventRegistration other) {
    if (other instanceof ValueEventRegistration) {
      // Lets callers find a listener's registration without knowing its query; a registration of
      // any other class yields false.
      return ((ValueEventRegistration) other).eventListener.equals(this.eventListener);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Combines the same three fields that equals compares, so equal objects hash alike; with
    // hashes 1, 2 and 3 the result is (1*31+2)*31+3 = 1026.
    return ((this.eventListener.hashCode() * 31) + this.repo.hashCode()) * 31 + this.spec.hashCode();
  }

  @Override
  public boolean respondsTo(Event.EventType eventType) {
    // Returns true only for VALUE, so child-level event types are not claimed by this
    // registration.
    return eventType == Event.EventType.VALUE;
  }

  @Override
  public String toString() {
    return "ValueEventRegistration";
  }

}
