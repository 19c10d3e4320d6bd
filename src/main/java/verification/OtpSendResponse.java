/*
 * Gson model holding the reference number returned when an OTP is sent.
 */
package verification;

import com.google.gson.annotations.SerializedName;

/** Result of /sendOtp. */
public class OtpSendResponse {
    @SerializedName("referenceNumber")
    private String referenceNumber;

    public String getReferenceNumber() {
        return referenceNumber;
    }
}
