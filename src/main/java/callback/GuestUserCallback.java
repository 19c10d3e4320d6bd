/*
 * Delivers the guest login's LoginResult with its header, or an error.
 */
package callback;

import app.api.model.LoginResult;
import network.ApiCall;

public interface GuestUserCallback {
    void onSuccess(ApiCall apiCall, LoginResult result);

    void onError(String message);
}
