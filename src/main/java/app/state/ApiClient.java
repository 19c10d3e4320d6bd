/*
 * Sends one POST per call to the backend's /client endpoint through the app's shared Volley queue.
 * It hands the JSON reply's status string and data array to an ApiCallback.
 */
package app.state;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the stream/bot backend: POSTs the body plus "action" to url + "/client", which answers
 * {"status": "200", "data": [ ... ]}.
 */
public abstract class ApiClient {

    public interface ApiCallback {
        void onResult(String statusCode, JSONArray data);

        void onFailure();
    }

    public static void postRequest(Context context, String action, JSONObject body, ApiCallback callback) {
        try {
            // This writes into the caller's own body object and replaces any earlier "action" key.
            body.put("action", action);
        } catch (JSONException e) {
            callback.onFailure();
            return;
        }
        // A missing status arrives as "", and a missing or non-array data arrives as null. Network
        // errors call onFailure.
        App.Companion.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST, context.getString(R.string.url) + "/client", body,
                response -> callback.onResult(response.optString("status"), response.optJSONArray("data")),
                error -> callback.onFailure()));
    }
}
