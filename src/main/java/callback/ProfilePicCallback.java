/*
 * Delivers the picture upload's result with its ApiCall header, or an error message.
 */
package callback;

import app.api.model.UploadProfilePictureResult;
import network.ApiCall;

public interface ProfilePicCallback {
    void onSuccess(ApiCall apiCall, UploadProfilePictureResult result);

    void onError(String message);
}
