/*
 * Gson model of a check-validation answer: the responseHeader as ApiCall and the results object as
 * a VerificationSession, read through getters.
 */
package app.api.otp;

import com.google.gson.annotations.SerializedName;
import network.ApiCall;
import verification.VerificationSession;

public class CheckValidationResponse {
    @SerializedName("responseHeader")
    private ApiCall responseHeader;
    @SerializedName("results")
    private VerificationSession results;

    public ApiCall getResponseHeader() {
        return responseHeader;
    }

    public VerificationSession getCheckValidationResults() {
        return results;
    }
}
