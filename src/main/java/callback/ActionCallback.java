/*
 * Delivers an ApiCall header with UserSetting results, or an error message.
 */
package callback;

import java.util.List;

import network.ApiCall;
import settings.UserSetting;

public interface ActionCallback {
    void onSuccess(ApiCall apiCall, List<UserSetting> results);

    void onError(String message);
}
