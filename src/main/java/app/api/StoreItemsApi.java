/*
 * Fetches the store item list with auth headers and hands it to the StoreItemsCallback without
 * keeping it in app state. A reply whose header reports no error goes to onSuccess with the header
 * and results. A server-flagged error, a parsing exception, or a failed request whose body has a
 * responseHeader goes to onError with a message.
 */
package app.api;

import app.callback.ErrorCallback;
import callbacks.StoreItemsCallback;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;

import app.network.ApiRequest;
import app.network.AuthHeaders;

import network.ApiCall;

import app.store.StoreItemsResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StoreItemsApi {

    /**
     * Sends a GET to /getStoreItems; AuthHeaders are added through getHeaders when Volley sends
     * it.
     */
    public static void fetchStoreItems(final Activity activity, final StoreItemsCallback callback) {
        String url = activity.getString(R.string.api_endpoint) + "/getStoreItems";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                jsonObject.toString();
                try {
                    StoreItemsResponse response = gson.fromJson(jsonObject.toString(), StoreItemsResponse.class);
                    if (!response.getResponseHeader().isError()) {
                        // The results list is passed on as Gson built it and is null if the reply
                        // lacks it; nothing here copies or stores it.
                        callback.onSuccess(response.getResponseHeader(), response.getResults());
                    } else {
                        callback.onError(response.getResponseHeader().getMessage());
                    }
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }
            }
        }, new ApiRequest(activity, new ErrorCallback() {
            @Override
            public void onError(String err) {
                try {
                    // The error body must be a JSON object with a "responseHeader" object;
                    // otherwise the JSONException message is reported.
                    JSONObject json = new JSONObject(err);
                    JSONObject bodyResponse = json.getJSONObject("responseHeader");

                    String responseCallback = bodyResponse.toString();
                    ApiCall errLoginResponse = gson.fromJson(responseCallback, ApiCall.class);
                    callback.onError(errLoginResponse.getMessage());

                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }, "getStoreItems")) {
            @Override
            public Map getHeaders() {
                return AuthHeaders.getAuthHeaders(activity);
            }
        };

        // Returns at once; the callback receives the outcome later.
        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }

}
