/*
 * Delivers a FriendApi.FriendStatus with an int code, or an error message.
 */
package callback;

import app.api.FriendApi;

public interface UpdateFriendRequestCallback {
    void onSuccess(FriendApi.FriendStatus status, int code);

    void onError(String message);
}
