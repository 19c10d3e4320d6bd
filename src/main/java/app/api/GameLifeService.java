/*
 * Manages the user's game lives on the server through three calls that share one request path.
 * Each answer's results object is parsed as GameLifeError and stored in AppState.gameLives before
 * the callback runs, and callers get that same stored object in onSuccess. When results also has a
 * coins key and a user is loaded, AppState.currentUser's coins are updated from it. Errors from
 * the header, from parsing or from the transport all end in callback.onError.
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

import app.callback.ErrorCallback;
import app.network.ApiRequest;
import app.network.AuthHeaders;
import app.state.AppState;
import callbacks.GameLifeCallback;
import lives.GameLifeError;
import network.ApiCall;

/**
 * Static calls for the user's game lives. Every answer carries the lives object, which is stored
 * in AppState.gameLives (and the coins, when sent, in AppState.currentUser) before onSuccess.
 */
public abstract class GameLifeService {

    /**
     * Reads the current lives and refreshes AppState.gameLives without changing anything on the
     * server.
     */
    public static void getUserGameLives(final Activity activity, final GameLifeCallback callback) {
        request(activity, callback, Request.Method.GET, "/getGameLives", null, "getGameLives");
    }

    /** Spends one game life as a game starts. */
    public static void sync(final Activity activity, final GameLifeCallback callback) {
        // Posts an empty JSON object, so the request sends "{}" as its body rather than no body at
        // all.
        request(activity, callback, Request.Method.POST, "/useGameLife", new JSONObject(), "useGameLife");
    }

    /**
     * Sends the two amounts as a body like {"life":1,"coin":50}. The server's answer sets the new
     * lives and, when sent, the new coin total.
     */
    public static void addGameLifeAndCoin(final Activity activity, final GameLifeCallback callback, int life, int coin) {
        JSONObject params = new JSONObject();
        try {
            params.put("life", life);
            params.put("coin", coin);
        } catch (JSONException e) {
            callback.onError(e.getMessage());
        }
        request(activity, callback, Request.Method.POST, "/addGameLifeAndCoin", params, "addGameLifeAndCoin");
    }

    /**
     * Common request for all three calls. url is the url string resource plus path, and tag labels
     * the failure log line.
     */
    private static void request(final Activity activity, final GameLifeCallback callback, int method, String path, JSONObject params, String tag) {
        String url = activity.getString(R.string.url) + path;
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(method, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    ApiCall header = gson.fromJson(response.getJSONObject("responseHeader").toString(), ApiCall.class);
                    if (!header.isError()) {
                        JSONObject results = response.getJSONObject("results");
                        // Overwritten on every successful answer, even a GET. Any screen reading
                        // AppState.gameLives sees the newest server state.
                        AppState.gameLives = gson.fromJson(results.toString(), GameLifeError.class);
                        // Coins are optional in the answer, and with no current user they are
                        // skipped, which avoids a NullPointerException. For example, results
                        // {"coins":120,...} sets the user's coins to 120.
                        if (results.has("coins") && AppState.currentUser != null) {
                            AppState.currentUser.setCoins(results.getInt("coins"));
                        }
                        // Passes the shared object itself, so a change made by the callback also
                        // changes AppState.gameLives.
                        callback.onSuccess(header, AppState.gameLives);
                    } else {
                        callback.onError(header.getMessage());
                    }
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }
            }
        }, new ApiRequest(activity, new ErrorCallback() {
            @Override
            public void onError(String error) {
                try {
                    // Expects a JSON error body carrying a responseHeader. Plain-text bodies or
                    // transport messages make this throw and report the parse message instead.
                    ApiCall apiCall = gson.fromJson(new JSONObject(error).getJSONObject("responseHeader").toString(), ApiCall.class);
                    callback.onError(apiCall.getMessage());
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }, tag)) {
            // Reads the stored access token each time Volley sends the request.
            @Override
            public Map<String, String> getHeaders() {
                return AuthHeaders.getAuthHeaders(activity);
            }
        };

        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }
}
