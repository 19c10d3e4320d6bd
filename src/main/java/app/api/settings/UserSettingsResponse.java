/*
 * Gson model of a user-settings answer: the responseHeader as ApiCall and the results array parsed
 * as a list of UserSetting, read through getters.
 */
package app.api.settings;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import network.ApiCall;
import settings.UserSetting;

public class UserSettingsResponse {
    @SerializedName("responseHeader")
    private ApiCall responseHeader;
    @SerializedName("results")
    private List<UserSetting> results;

    public ApiCall getResponseHeader() {
        return responseHeader;
    }

    public List<UserSetting> getResults() {
        return results;
    }
}
