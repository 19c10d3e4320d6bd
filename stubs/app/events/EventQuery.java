// Stand-in for Firebase RTDB's Repo: the database a registration's query runs against.
package app.events;

import com.google.firebase.database.FirebaseDatabase;

public class EventQuery {
    public final FirebaseDatabase database;

    public EventQuery(FirebaseDatabase database) {
        this.database = database;
    }
}
