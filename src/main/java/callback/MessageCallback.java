/*
 * Carries a plain success signal, or an error message.
 */
package callback;

public interface MessageCallback {
    void onSuccess();

    void onError(String message);
}
