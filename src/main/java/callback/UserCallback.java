/*
 * Delivers a UserInfo with the ApiCall header, or an error message.
 */
package callback;

import app.api.model.UserInfo;
import network.ApiCall;

public interface UserCallback {
    void onSuccess(ApiCall apiCall, UserInfo user);

    void onError(String message);
}
