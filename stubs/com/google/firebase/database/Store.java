// Stand-in for the Firebase Realtime Database backend: one in-memory tree per process, with listeners called on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Listeners never get onCancelled here, unlike real Firebase, which calls it when the server
 * refuses a listen.
 */
final class Store {
    /** Firebase key order: 32-bit integer keys first, numerically, then the rest as strings. */
    static final Comparator<String> KEYS = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) return Integer.compare(x, y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };
    static TreeMap<String, Object> root = new TreeMap<>(KEYS);
    static final List<Registration> registrations = new ArrayList<>();
    static final Map<String, Object> onDisconnect = new LinkedHashMap<>();

    static final class Registration {
        final Query query;
        final Object listener;
        Object last;
        boolean removed;

        Registration(Query query, Object listener, Object last) { this.query = query; this.listener = listener; this.last = last; }
    }

    static Integer intKey(String k) {
        try {
            return k.equals(String.valueOf(Integer.parseInt(k))) ? Integer.parseInt(k) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out.toArray(new String[0]);
    }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /** A stored tree from a plain value: maps become key-ordered, lists index-keyed, integral doubles longs, empty maps null. */
    @SuppressWarnings("unchecked")
    static Object store(Object plain) {
        if (plain instanceof List) {
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> l = (List<Object>) plain;
            for (int i = 0; i < l.size(); i++) m.put(String.valueOf(i), l.get(i));
            plain = m;
        }
        if (plain instanceof Map) {
            TreeMap<String, Object> t = new TreeMap<>(KEYS);
            for (Map.Entry<String, Object> e : ((Map<String, Object>) plain).entrySet()) {
                Object v = store(e.getValue());
                if (v != null) t.put(e.getKey(), v);
            }
            return t.isEmpty() ? null : t;
        }
        if (plain instanceof Double && (Double) plain == Math.rint((Double) plain) && !Double.isInfinite((Double) plain))
            return ((Double) plain).longValue();
        return plain;
    }

    /** Firebase's read form: maps as HashMap, maps keyed 0..n-1 as ArrayList. */
    @SuppressWarnings("unchecked")
    static Object read(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> m = (Map<String, Object>) node;
        boolean array = true;
        int i = 0;
        // Only keys exactly 0..n-1 read back as a list here; real Firebase also gives a list,
        // padding gaps with null, when all keys are integers and over half the slots up to the
        // largest key are filled.
        for (String k : m.keySet()) array &= k.equals(String.valueOf(i++));
        if (array) {
            List<Object> l = new ArrayList<>();
            for (Object v : m.values()) l.add(read(v));
            return l;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) out.put(e.getKey(), read(e.getValue()));
        return out;
    }

    /** A copy of the stored tree at path, or null. */
    static synchronized Object get(String[] path) {
        Object node = root;
        for (String k : path) node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        TreeMap<String, Object> t = new TreeMap<>(KEYS);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) t.put(e.getKey(), copy(e.getValue()));
        return t.isEmpty() ? null : t;
    }

    @SuppressWarnings("unchecked")
    static void set(String[] path, Object value) {
        synchronized (Store.class) {
            Object v = store(CustomClassMapper.toPlain(value));
            if (path.length == 0) {
                root = v instanceof TreeMap ? (TreeMap<String, Object>) v : new TreeMap<>(KEYS);
            } else {
                List<TreeMap<String, Object>> chain = new ArrayList<>();
                TreeMap<String, Object> node = root;
                for (int i = 0; i < path.length - 1; i++) {
                    chain.add(node);
                    Object next = node.get(path[i]);
                    if (!(next instanceof TreeMap)) {
                        if (v == null) return;
                        next = new TreeMap<String, Object>(KEYS);
                        node.put(path[i], next);
                    }
                    node = (TreeMap<String, Object>) next;
                }
                if (v == null) node.remove(path[path.length - 1]);
                else node.put(path[path.length - 1], v);
                for (int i = path.length - 2; i >= 0 && node.isEmpty(); i--) {
                    chain.get(i).remove(path[i]);
                    node = chain.get(i);
                }
            }
        }
        changed();
    }

    /** Compares every listener's view with what it last saw and posts the differences. */
    @SuppressWarnings("unchecked")
    static synchronized void changed() {
        for (Registration r : new ArrayList<>(registrations)) {
            Object now = r.query.current();
            if (Objects.equals(now, r.last)) continue;
            Object before = r.last;
            r.last = now;
            if (r.listener instanceof ValueEventListener) {
                DataSnapshot s = new DataSnapshot(r.query.ref, now);
                post(() -> { if (!r.removed) ((ValueEventListener) r.listener).onDataChange(s); });
            } else {
                childEvents(r, before instanceof Map ? (Map<String, Object>) before : new TreeMap<>(),
                        now instanceof Map ? (Map<String, Object>) now : new TreeMap<>());
            }
        }
    }

    static void childEvents(Registration r, Map<String, Object> before, Map<String, Object> now) {
        ChildEventListener l = (ChildEventListener) r.listener;
        for (Map.Entry<String, Object> e : before.entrySet())
            if (!now.containsKey(e.getKey())) {
                DataSnapshot s = new DataSnapshot(r.query.ref.child(e.getKey()), e.getValue());
                post(() -> { if (!r.removed) l.onChildRemoved(s); });
            }
        String prev = null;
        // Added and changed events are posted interleaved in key order here; the real client posts
        // all removed, then all added, then all changed events, and also sends onChildMoved, which
        // this stub never calls.
        for (Map.Entry<String, Object> e : now.entrySet()) {
            DataSnapshot s = new DataSnapshot(r.query.ref.child(e.getKey()), e.getValue());
            String p = prev;
            if (!before.containsKey(e.getKey())) post(() -> { if (!r.removed) l.onChildAdded(s, p); });
            else if (!Objects.equals(before.get(e.getKey()), e.getValue())) post(() -> { if (!r.removed) l.onChildChanged(s, p); });
            prev = e.getKey();
        }
    }

    @SuppressWarnings("unchecked")
    static synchronized void add(Query q, Object listener) {
        Registration r = new Registration(q, listener, null);
        registrations.add(r);
        Object now = q.current();
        r.last = now;
        if (listener instanceof ValueEventListener) {
            DataSnapshot s = new DataSnapshot(q.ref, now);
            post(() -> { if (!r.removed) ((ValueEventListener) listener).onDataChange(s); });
        } else if (now instanceof Map) {
            childEvents(r, new TreeMap<>(), (Map<String, Object>) now);
        }
    }

    static synchronized void remove(Query q, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener && java.util.Arrays.equals(r.query.ref.path, q.ref.path)) {
                r.removed = true;
                it.remove();
            }
        }
    }
}
