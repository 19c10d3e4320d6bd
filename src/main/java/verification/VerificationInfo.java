/*
 * Gson model of a WhatsApp verification start: the deep link to open and the reference number to
 * check afterwards.
 */
package verification;

import com.google.gson.annotations.SerializedName;

/** Result of /verifyWithWhatsapp. */
public class VerificationInfo {
    @SerializedName("deepLink")
    private String deepLink;
    @SerializedName("referenceNumber")
    private String referenceNumber;

    public String getDeepLink() {
        return deepLink;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }
}
