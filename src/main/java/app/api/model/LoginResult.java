/*
 * Holds the "access_token" string and the nested "user" object of a login result, filled by Gson;
 * either stays null if absent.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class LoginResult {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("user")
    private UserInfo user;

    public String getAccessToken() {
    return accessToken;
  }

  public UserInfo getUser() {
    return user;
  }
}
