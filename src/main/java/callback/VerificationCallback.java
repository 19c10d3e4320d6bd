/*
 * Delivers a VerificationInfo with the ApiCall header, or an error.
 */
package callback;

import network.ApiCall;
import verification.VerificationInfo;

public interface VerificationCallback {
    void onSuccess(ApiCall apiCall, VerificationInfo result);

    void onError(String message);
}
