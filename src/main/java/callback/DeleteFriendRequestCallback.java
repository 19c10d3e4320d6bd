/*
 * Reports the deletion outcome as an ApiCall header or an error message.
 */
package callback;

import network.ApiCall;

public interface DeleteFriendRequestCallback {
    void onSuccess(ApiCall apiCall);

    void onError(String message);
}
