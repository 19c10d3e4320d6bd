/*
 * Gson model of an upload response: "results" maps to an UploadProfilePictureResult carrying the
 * picture URL, next to a "responseHeader"; missing keys leave the fields null.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class UploadProfilePictureResponse {

    @SerializedName("results")
    private UploadProfilePictureResult uploadProfilePictureResults;

    @SerializedName("responseHeader")
    private network.ApiCall responseHeader;

    public network.ApiCall getResponseHeader() {
        return responseHeader;
    }

    public UploadProfilePictureResult getUploadProfilePictureResults() {
        return uploadProfilePictureResults;
    }
}
