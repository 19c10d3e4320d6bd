package app.network;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import app.state.PrefsHelper;

/**
 * Auth headers of the REST requests: the stored access token as a bearer token.
 */
public abstract class AuthHeaders {
    public static Map<String, String> getAuthHeaders(Activity activity) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + PrefsHelper.getString(activity, "api_access_token"));
        return headers;
    }
}
