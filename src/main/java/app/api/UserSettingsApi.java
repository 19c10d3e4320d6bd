/*
 * Reads and writes the current user's settings on the server. Both methods send a Volley request
 * whose getHeaders returns AuthHeaders.getAuthHeaders(activity) and parse the reply with Gson into
 * UserSettingsResponse. On success they pass the header and getResults() to an ActionCallback;
 * otherwise they pass the header's message. HTTP failures go through an ApiRequest-wrapped
 * ErrorCallback that pulls responseHeader from the failure text, and each method enqueues its
 * request on the app-wide queue and returns before the reply arrives.
 */
package app.api;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import network.ApiCall;
import app.api.settings.UserSettingsResponse;
import callback.ActionCallback;
import app.callback.ErrorCallback;
import app.network.ApiRequest;
import app.network.AuthHeaders;

public abstract class UserSettingsApi {
    /**
     * GETs /getUserSettings with no body; the full settings result from the reply goes to
     * onSuccess along with the header.
     */
    public static void getUserSettings(final Activity activity, final ActionCallback callback) {
        String url = activity.getString(R.string.serverUrl) + "/getUserSettings";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        response.toString();
                        try {
                            UserSettingsResponse res = gson.fromJson(response.toString(), UserSettingsResponse.class);
                            if (!res.getResponseHeader().isError())
                                callback.onSuccess(res.getResponseHeader(), res.getResults());
                            else {
                                callback.onError(res.getResponseHeader().getMessage());
                            }
                        } catch (Exception exception) {
                            callback.onError(exception.getMessage());
                        }
                    }
                }, new ApiRequest(activity, new ErrorCallback() {
            @Override
            public void onError(String error) {
                // The failure text must be a JSON object with a responseHeader object; otherwise
                // the JSONException's message is forwarded instead of the server's.
                try {
                    ApiCall apiCall = gson.fromJson(new JSONObject(error).getJSONObject("responseHeader").toString(), ApiCall.class);
                    callback.onError(apiCall.getMessage());
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }, "getUserSettings")) {

            @Override
            public Map getHeaders() {
                return AuthHeaders.getAuthHeaders(activity);
            }

        };

        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * Sends one setting as a section, key and value triple mapped by position: notificationLevel
     * to section, groupOption to key, defaultNotification to value. For example
     * saveUserSettings(a, cb, "s", "k", "v") posts section s, key k and value v. The reply is read
     * as a UserSettingsResponse, so the callback gets whatever results the server returns in that
     * shape.
     */
    public static void saveUserSettings(final Activity activity, final ActionCallback callback, String notificationLevel,
                                        String groupOption, String defaultNotification) {
        String url = activity.getString(R.string.serverUrl) + "/saveUserSettings";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        JSONObject params = new JSONObject();

        try {
            // A null argument removes its key from the body, since org.json's put drops null
            // values instead of writing JSON null.
            params.put("section", notificationLevel);
            params.put("key", groupOption);
            params.put("value", defaultNotification);
            params.toString();
        } catch (JSONException e) {
            callback.onError(e.getMessage());
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        response.toString();
                        try {
                            UserSettingsResponse res = gson.fromJson(response.toString(), UserSettingsResponse.class);
                            if (!res.getResponseHeader().isError())
                                callback.onSuccess(res.getResponseHeader(), res.getResults());
                            else {
                                callback.onError(res.getResponseHeader().getMessage());
                            }
                        } catch (Exception exception) {
                            callback.onError(exception.getMessage());
                        }
                    }
                }, new ApiRequest(activity, new ErrorCallback() {
            @Override
            public void onError(String error) {
                try {
                    ApiCall apiCall = gson.fromJson(new JSONObject(error).getJSONObject("responseHeader").toString(), ApiCall.class);
                    callback.onError(apiCall.getMessage());
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }, "saveUserSettings")) {

            // Headers are fetched when Volley performs the request, so the values current at send
            // time are used.
            @Override
            public Map getHeaders() {
                return AuthHeaders.getAuthHeaders(activity);
            }

        };

        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }
}
