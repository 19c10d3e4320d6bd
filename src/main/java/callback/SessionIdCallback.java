/*
 * Delivers a session id string, or an error message.
 */
package callback;

public interface SessionIdCallback {
    void onSuccess(String sessionId);

    void onError(String message);
}
