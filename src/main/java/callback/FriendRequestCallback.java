/*
 * Has three outcomes: success, an error, or a request already sent.
 */
package callback;

public interface FriendRequestCallback {
    void onSuccess();

    void onError(String message);

    void onAlreadySent(String message);
}
