/*
 * Delivers a profile's UserInfo with the ApiCall header, or an error.
 */
package callback;

import app.api.model.UserInfo;
import network.ApiCall;

public interface ProfileCallback {
    void onSuccess(ApiCall apiCall, UserInfo user);

    void onError(String message);
}
