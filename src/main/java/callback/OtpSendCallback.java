/*
 * Delivers the OtpSendResponse with its ApiCall header, or an error message.
 */
package callback;

import network.ApiCall;
import verification.OtpSendResponse;

public interface OtpSendCallback {
    void onSuccess(ApiCall apiCall, OtpSendResponse result);

    void onError(String message);
}
