/*
 * Requests the joker list from the server and posts a chosen joker value, each through one
 * authenticated Volley request added to the application's shared queue. getJokers sends a GET with
 * no body to /getJokers, while useJoker POSTs the chosen Joker.JokerName under the key joker to
 * /useJoker. Both read the reply as a JokersResponse, check its header error flag, and report
 * through the same JokersCallback type. Transport errors in both go through an ApiRequest handler
 * that reads the message from a JSON responseHeader.
 */
package app.api;

import app.state.AppState;

import callbacks.JokersCallback;
import app.callback.ErrorCallback;
import jokers.Joker;
import joker.JokersResponse;
import app.network.ApiRequest;
import app.network.AuthHeaders;
import network.ApiCall;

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

/**
 * Static helpers only. Both methods parse a JokersResponse and, on success, replace
 * AppState.jokers with its results before the callback runs.
 */
public abstract class JokerApi {

    /**
     * Takes no input besides the activity, which supplies the base url and auth headers.
     */
    public static void getJokers(Activity activity, JokersCallback jokersCallback) {

        String url = activity.getString(R.string.url) + "/getJokers";

        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        // prepare the request
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        response.toString();
                        try {
                            // The whole response is parsed at once; Gson failures and any
                            // exception in the lines below end in onError with the exception's
                            // message.
                            JokersResponse jokersResponse = gson.fromJson(response.toString(), JokersResponse.class);
                            if (jokersResponse.getResponseHeader().isError()) {
                                // The header's message is passed on as the error text, and
                                // AppState is left untouched.
                                jokersCallback.onError(jokersResponse.getResponseHeader().getMessage());
                                return;
                            }

                            // The store happens before onSuccess so that code reached from the
                            // callback reads the new list. On any error AppState.jokers keeps its
                            // previous value.
                            AppState.jokers = jokersResponse.getResults();
                            // The caller gets the header and the results as parsed; an empty
                            // results array still yields onSuccess.
                            jokersCallback.onSuccess(jokersResponse.getResponseHeader(), jokersResponse.getResults());
                        } catch (Exception e) {
                            jokersCallback.onError(e.getMessage());
                        }
                    }
                }, new ApiRequest(activity, new ErrorCallback() {
                    @Override
                    public void onError(String err) {
                        try {
                            // The error text must be a JSON object holding responseHeader;
                            // otherwise the JSONException message is passed on instead.
                            JSONObject jsonObject = new JSONObject(err);
                            JSONObject responseHeaderString = jsonObject.getJSONObject("responseHeader");

                            ApiCall responseHeader = gson.fromJson(responseHeaderString.toString(), ApiCall.class);

                            jokersCallback.onError(responseHeader.getMessage());

                        } catch (JSONException e) {
                            jokersCallback.onError(e.getMessage());
                        }
                    }
                }, "getJokers")) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = AuthHeaders.getAuthHeaders(activity);
                        return headers;
                    }
                };

        App.Companion.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * joker is put into the body as the enum object under the key joker; the server's reply has
     * the same JokersResponse shape as getJokers.
     */
    public static void useJoker(Activity activity, JokersCallback jokersCallback, Joker.JokerName joker) {

        String url = activity.getString(R.string.url) + "/useJoker";

        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        // prepare the request
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("joker", joker);

            jsonBody.toString();
        } catch (JSONException e) {
            // A put failure is reported through onError, and the request below is still built and
            // queued.
            jokersCallback.onError(e.getMessage());
        }

        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        response.toString();
                        try {
                            JokersResponse jokersResponse = gson.fromJson(response.toString(), JokersResponse.class);

                            // A header error leaves AppState.jokers unchanged and passes the
                            // header's message to the caller.
                            if (jokersResponse.getResponseHeader().isError()) {
                                String err = jokersResponse.getResponseHeader().getMessage();
                                jokersCallback.onError(err);
                                return;
                            }

                            // Uses the same store-then-notify order as getJokers, so the stored
                            // list is the one returned by this request.
                            AppState.jokers = jokersResponse.getResults();
                            jokersCallback.onSuccess(jokersResponse.getResponseHeader(), jokersResponse.getResults());
                        } catch (Exception e) {
                            jokersCallback.onError(e.getMessage());
                        }
                    }
                }, new ApiRequest(activity, new ErrorCallback() {
                    @Override
                    public void onError(String err) {
                        try {
                            // Same error parsing as getJokers: the header message is forwarded
                            // unchanged.
                            JSONObject jsonObject = new JSONObject(err);
                            JSONObject responseHeaderString = jsonObject.getJSONObject("responseHeader");
                            ApiCall responseHeader = gson.fromJson(responseHeaderString.toString(), ApiCall.class);
                            jokersCallback.onError(responseHeader.getMessage());
                        } catch (JSONException e) {
                            jokersCallback.onError(e.getMessage());
                        }
                    }
                }, "useJoker")) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = AuthHeaders.getAuthHeaders(activity);
                        return headers;
                    }
                };

        App.Companion.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
