// Stand-in for Google Play services' Task: a result or failure, with listeners called on the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<>();

    public static <T> Task<T> forResult(T result) { Task<T> t = new Task<>(); t.setResult(result); return t; }

    public static <T> Task<T> forException(Exception e) { Task<T> t = new Task<>(); t.setException(e); return t; }

    public void setResult(T value) { finish(value, null); }

    public void setException(Exception e) { finish(null, e); }

    private void finish(T value, Exception e) {
        List<Runnable> run;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true; result = value; exception = e;
            run = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : run) post(r);
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    private Task<T> listen(Runnable r) {
        synchronized (this) {
            if (!complete) { pending.add(r); return this; }
        }
        post(r);
        return this;
    }

    public synchronized boolean isSuccessful() { return complete && exception == null; }

    public synchronized T getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        // A failure is rethrown as a plain RuntimeException, not as the library's
        // RuntimeExecutionException.
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public synchronized Exception getException() { return exception; }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return listen(() -> { if (exception == null) listener.onSuccess(result); });
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return listen(() -> listener.onComplete(this));
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        // The listener is skipped only if the activity is destroyed when it runs, whereas the
        // library removes it once the activity stops.
        return listen(() -> { if (!activity.isDestroyed()) listener.onComplete(this); });
    }
}
