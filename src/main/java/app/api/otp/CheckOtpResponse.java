/*
 * Gson model of a check-OTP answer: a responseHeader as ApiCall and results as a
 * VerificationSession, both read through getters only.
 */
package app.api.otp;

import com.google.gson.annotations.SerializedName;
import network.ApiCall;
import verification.VerificationSession;

public class CheckOtpResponse {
    @SerializedName("responseHeader")
    private ApiCall responseHeader;
    @SerializedName("results")
    private VerificationSession results;

    public ApiCall getResponseHeader() {
        return responseHeader;
    }

    public VerificationSession getCheckOtpResults() {
        return results;
    }
}
