/*
 * Delivers the UserInfo that was found, or an error message.
 */
package callback;

import app.api.model.UserInfo;

public interface FriendLookupCallback {
    void onSuccess(UserInfo user);

    void onError(String message);
}
