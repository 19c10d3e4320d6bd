// Stand-in for Firebase RTDB's Repo: the database a registration's query runs against.
package app.events;

import com.google.firebase.database.FirebaseDbProvider;

public class EventQuery {
    public final FirebaseDbProvider database;

    public EventQuery(FirebaseDbProvider database) {
        this.database = database;
    }
}
