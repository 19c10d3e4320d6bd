/*
 * Gson key/value pair for one user setting, with the value kept as text rather than a parsed type.
 */
package settings;

import com.google.gson.annotations.SerializedName;

/** One user setting, e.g. message_notification = "true". */
public class UserSetting {
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
