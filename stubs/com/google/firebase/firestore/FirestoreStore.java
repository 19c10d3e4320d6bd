// Stand-in for the Cloud Firestore backend: documents by path in one in-memory map per process, snapshot listeners called on the main looper.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class FirestoreStore {
    static final Map<String, Map<String, Object>> docs = new TreeMap<>();
    static final List<Registration> registrations = new ArrayList<>();

    static final class Registration implements ListenerRegistration {
        final Query query;
        final EventListener<QuerySnapshot> listener;
        List<DocumentSnapshot> last;
        boolean removed;

        Registration(Query query, EventListener<QuerySnapshot> listener) { this.query = query; this.listener = listener; }

        @Override
        public void remove() {
            synchronized (FirestoreStore.class) {
                removed = true;
                registrations.remove(this);
            }
        }

        void deliver(List<DocumentSnapshot> now) {
            last = now;
            QuerySnapshot snap = new QuerySnapshot(now);
            // The error is always null here; real Firestore listeners can also get an error and no
            // value.
            post(() -> { if (!removed) listener.onEvent(snap, null); });
        }
    }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    static String join(String a, String b) {
        StringBuilder sb = new StringBuilder(a);
        for (String s : b.split("/")) if (!s.isEmpty()) sb.append(sb.length() == 0 ? "" : "/").append(s);
        return sb.toString();
    }

    static synchronized void write(String path, Map<String, Object> data) {
        if (data == null) docs.remove(path);
        else docs.put(path, data);
        for (Registration r : new ArrayList<>(registrations)) {
            List<DocumentSnapshot> now = r.query.run();
            if (!now.equals(r.last)) r.deliver(now);
        }
    }

    static synchronized ListenerRegistration listen(Query q, EventListener<QuerySnapshot> listener) {
        Registration r = new Registration(q, listener);
        registrations.add(r);
        r.deliver(q.run());
        return r;
    }

    /** Test call: drop every document and listener. */
    static synchronized void reset() {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) { it.next().removed = true; it.remove(); }
        docs.clear();
    }
}
