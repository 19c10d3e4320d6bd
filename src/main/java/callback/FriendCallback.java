/*
 * Delivers a UserInfo on success, or an error message otherwise.
 */
package callback;

import app.api.model.UserInfo;

public interface FriendCallback {
    void onSuccess(UserInfo user);

    void onError(String message);
}
