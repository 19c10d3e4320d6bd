/*
 * Single-method callback reporting a failure as one message string.
 */
package app.callback;

public interface ErrorCallback {
    void onError(String message);
}
