/*
 * Gson model for a response whose "results" object becomes a LoginResult beside a
 * "responseHeader"; a missing key leaves its field null.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class CreateUserResponse {

    @SerializedName("results")
    private LoginResult createUserResults;

    @SerializedName("responseHeader")
    private network.ApiCall responseHeader;

    public LoginResult getCreateUserResults() {
        return createUserResults;
    }

    public network.ApiCall getResponseHeader() {
        return responseHeader;
    }
}
