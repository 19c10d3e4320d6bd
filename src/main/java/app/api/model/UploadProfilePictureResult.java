/*
 * Gson model holding only the "profilePicUrl" string, which is null when the JSON lacks it.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class UploadProfilePictureResult {
    @SerializedName("profilePicUrl")
    private String profilePicUrl;

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

}
