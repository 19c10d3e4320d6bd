/*
 * Gson model of a send-OTP answer: the responseHeader as ApiCall and the results object parsed as
 * an OtpSendResponse, with getters only.
 */
package app.api.otp;

import com.google.gson.annotations.SerializedName;
import network.ApiCall;
import verification.OtpSendResponse;

public class SendOtpResponse {
    @SerializedName("responseHeader")
    private ApiCall responseHeader;
    @SerializedName("results")
    private OtpSendResponse results;

    public ApiCall getResponseHeader() {
        return responseHeader;
    }

    public OtpSendResponse getSendOtpResults() {
        return results;
    }
}
