/*
 * Gson model of a WhatsApp verification answer: the responseHeader as ApiCall and the results
 * object parsed as VerificationInfo, read through getters.
 */
package app.api.otp;

import com.google.gson.annotations.SerializedName;
import network.ApiCall;
import verification.VerificationInfo;

public class VerifyWhatsappResponse {
    @SerializedName("responseHeader")
    private ApiCall responseHeader;
    @SerializedName("results")
    private VerificationInfo results;

    public ApiCall getResponseHeader() {
        return responseHeader;
    }

    public VerificationInfo getResults() {
        return results;
    }
}
