package app.events;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.InternalHelpers;
import com.google.firebase.database.ValueEventListener;
import view.Change;
import view.DataEvent;
import view.Event;
import view.QuerySpec;

public class ValueEventRegistration extends EventRegistration {

  public final ValueEventListener listener;
  public final EventQuery query;
  public final QuerySpec path;

  public ValueEventRegistration(EventQuery query, ValueEventListener listener, QuerySpec path) {
    this.query = query;
    this.listener = listener;
    this.path = path;
  }

  @Override
  public EventRegistration withPath(QuerySpec path) {
    // Keeps the query and listener and changes only the path; this instance is not modified.
    return new ValueEventRegistration(this.query, this.listener, path);
  }

  @Override
  public DataEvent createEvent(Change change, QuerySpec eventPath) {
    // The snapshot reference is built from the event path, not from this registration's own path.
    DataSnapshot snapshot =
        InternalHelpers.createDataSnapshot(
            InternalHelpers.createReference(this.query, eventPath.getPath()), change.getNode());
    return new DataEvent(Event.EventType.VALUE, this, snapshot, null);
  }

  @Override
  public void deliver(DatabaseError databaseError) {
    listener.onCancelled(databaseError);
  }

  @Override
  public void dispatchEvent(DataEvent eventData) {
    // A removed registration drops the event instead of calling the listener.
    if (isRemoved()) {
      return;
    }
    listener.onDataChange(eventData.getSnapshot());
  }

  @Override
  public QuerySpec getPath() {
    return this.path;
  }

  /**
   * Compares listener, query and path; isSameRegistration compares the listener alone.
   */
  @Override
  public boolean equals(final Object anObject) {
    if (anObject instanceof ValueEventRegistration) {
      ValueEventRegistration other = (ValueEventRegistration) anObject;
      return other.listener.equals(this.listener)
          && other.query.equals(this.query)
          && other.path.equals(this.path);
    }
    return false;
  }

  @Override
  public boolean isSameRegistration(EventRegistration other) {
    if (other instanceof ValueEventRegistration) {
      return ((ValueEventRegistration) other).listener.equals(this.listener);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, which keeps the two consistent.
    return ((this.listener.hashCode() * 31) + this.query.hashCode()) * 31 + this.path.hashCode();
  }

  @Override
  public boolean isInterestedIn(Event.EventType eventType) {
    return eventType == Event.EventType.VALUE;
  }

  @Override
  public String toString() {
    return "ValueEventRegistration";
  }

}
