/*
 * Delivers a VerificationSession with the ApiCall header, or an error.
 */
package callback;

import network.ApiCall;
import verification.VerificationSession;

public interface VerificationCallback2 {
    void onSuccess(ApiCall apiCall, VerificationSession result);

    void onError(String message);
}
