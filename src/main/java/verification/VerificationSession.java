/*
 * Gson model holding the session id returned by a verification check.
 */
package verification;

import com.google.gson.annotations.SerializedName;

/** Result of /checkOtp and /checkValidation/. */
public class VerificationSession {
    @SerializedName("sessionId")
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
