/*
 * Gson model whose "results" object becomes a UserInfo beside a "responseHeader"; a missing key
 * leaves its field null.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class UserResponse {
    @SerializedName("responseHeader")
    private network.ApiCall responseHeader;
    @SerializedName("results")
    private UserInfo user;

    public network.ApiCall getResponseHeader() {
        return responseHeader;
    }

    public UserInfo getUser() {
        return user;
    }
  
}
