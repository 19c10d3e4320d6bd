/*
 * Sends battle-statistics requests to the server and reports each answer to a
 * BattleStatisticCallback. Both public calls go through request, which targets the url string
 * resource plus a path, adds auth headers and puts the Volley request on the app-wide queue. A
 * good answer has a responseHeader parsed as ApiCall and a results object parsed as
 * BattleStatistics2. Only GET answers overwrite the shared AppState.battleStatistics.
 * Server-flagged errors, parse failures and transport errors all reach callback.onError as a
 * message string.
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
import app.statistics.BattleStatistics2;
import callbacks.BattleStatisticCallback;
import network.ApiCall;

/**
 * Static calls for battle statistics: the user's totals (kept in AppState.battleStatistics) and the
 * recording of one finished battle for its owner.
 */
public abstract class BattleStatisticsService {

    /**
     * Sends a GET with no body. The totals arrive asynchronously, and AppState.battleStatistics is
     * set before onSuccess runs.
     */
    public static void getBattleStatistics(final Activity activity, final BattleStatisticCallback callback) {
        request(activity, callback, Request.Method.GET, "/getBattleStatistics", null, "getBattleStatistics");
    }

    public static void send(final Activity activity, final BattleStatisticCallback callback, String ownerUserId, String opponentUserId,
                            String categoryId, Boolean isDraw, String winnerUserId) {
        // The flat JSON body of /sendBattleStatistics. With org.json, putting a null value removes
        // the key, so a null isDraw or winnerUserId is left out of the body.
        JSONObject params = new JSONObject();
        try {
            params.put("ownerUserId", ownerUserId);
            params.put("opponentUserId", opponentUserId);
            params.put("categoryId", categoryId);
            params.put("isDraw", isDraw);
            params.put("winnerUserId", winnerUserId);
        } catch (JSONException e) {
            callback.onError(e.getMessage());
        }
        request(activity, callback, Request.Method.POST, "/sendBattleStatistics", params, "sendBattleStatistics");
    }

    /**
     * Shared request path for both calls. method decides whether the parsed results replace the
     * cached totals, and tag labels the log line written by ApiRequest on a transport error.
     */
    private static void request(final Activity activity, final BattleStatisticCallback callback, int method, String path, JSONObject params, String tag) {
        String url = activity.getString(R.string.url) + path;
        // disableHtmlEscaping keeps characters such as < and = as they are in any JSON this Gson
        // writes; here it only reads.
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(method, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The header decides success. Missing responseHeader or results keys throw a
                    // JSONException, which the catch below turns into onError.
                    ApiCall header = gson.fromJson(response.getJSONObject("responseHeader").toString(), ApiCall.class);
                    if (!header.isError()) {
                        BattleStatistics2 statistics = gson.fromJson(response.getJSONObject("results").toString(), BattleStatistics2.class);
                        // Only the user's own totals are kept; a recorded battle may belong to a bot.
                        if (method == Request.Method.GET) {
                            AppState.battleStatistics = statistics;
                        }
                        callback.onSuccess(header, statistics);
                    } else {
                        // A server-flagged error still reaches the success listener, so its
                        // message comes from the header rather than from a transport error.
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
                    // ApiRequest passes the raw error body when one exists. A body that is not
                    // JSON with a responseHeader falls to the JSONException branch, and that
                    // exception's message is reported.
                    ApiCall apiCall = gson.fromJson(new JSONObject(error).getJSONObject("responseHeader").toString(), ApiCall.class);
                    callback.onError(apiCall.getMessage());
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }, tag)) {
            // Headers are built when Volley sends the request, so the stored token is read at send
            // time, not when the request is created.
            @Override
            public Map<String, String> getHeaders() {
                return AuthHeaders.getAuthHeaders(activity);
            }
        };

        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }
}
