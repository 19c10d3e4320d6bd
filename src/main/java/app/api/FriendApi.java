/*
 * Sends the app's friend, invite and message calls to its server through Volley. Each static
 * method builds one JSON request from the url string resource plus an endpoint path, attaches auth
 * headers in a getHeaders override, and adds the request to the application's shared request
 * queue. No method returns a result; the outcome reaches the caller only through the callback it
 * passed in. That callback is reached either from the success listener, which checks an error flag
 * (usually inside a Gson-parsed responseHeader), or from an ApiRequest error handler, which
 * expects the error text to be JSON holding a responseHeader. The class has no fields, and each
 * call builds its own Gson, body and result list.
 */
package app.api;

import callback.DeleteFriendRequestCallback;
import app.callback.ErrorCallback;
import callback.FollowupRequestsCallback;
import callback.FriendRequestCallback;
import callback.FriendsListCallback;
import callbacks.GameRequestCallback;
import callback.IsFriendCallback;
import callback.MessageCallback;
import callback.UpdateFriendRequestCallback;
import app.network.ApiRequest;
import app.network.AuthHeaders;
import network.ApiCall;
import friend.FriendResult;
import friend.FriendsResponse;
import friend.IncomingRequestResult;
import friend.IncomingRequestsResponse;
import friend.IsFriendResponse;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FriendApi {

    /**
     * Each value goes to the server by its default toString, which is its constant name, so
     * renaming a constant changes what the server receives.
     */
    public enum FriendStatus {
        ACTIVE, WAITING, BLOCKED;
        /**
         * Returns a new array on every call, holding the three constants in declaration order, so
         * a caller that changes it does not affect other callers; a constant added to the enum
         * appears here only if it is also listed.
         */
        public static FriendStatus[] getAll(){
            return new FriendStatus[]{ACTIVE,WAITING,BLOCKED};
        }
    }


    /**
     * POSTs requestedUserId to /sendFriendRequest. The caller gets onSuccess when the header has
     * no error, onAlreadySent when the error path sees code 406, and onError with either a server
     * or a localized message in every other case.
     */
    public static void sendFriendRequestByUserId(Activity activity, FriendRequestCallback requestCallback,
                                                 String userId) {

        // The path is appended to the resource text as is, so a base url ending in a slash would
        // produce a double slash before sendFriendRequest.
        String url = activity.getString(R.string.url) + "/sendFriendRequest";
        // disableHtmlEscaping only changes how Gson writes characters such as < > & = ' when
        // serializing; here this instance is used only to read the header into ApiCall.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        // prepare the request
        JSONObject jsonBody = new JSONObject();

        try {
            // JSONObject.put throws only for a null name or a non-finite number, so a fixed key
            // with a String value does not reach this catch.
            jsonBody.put("requestedUserId", userId);
            jsonBody.toString();

        } catch (JSONException e) {
            requestCallback.onError(activity.getString(R.string.something_went_wrong));
        }

        // The anonymous subclass overrides getHeaders only; jsonBody is sent as the request
        // payload and the two listeners receive the outcome.
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        response.toString();

                        try {
                            // getJSONObject throws JSONException when responseHeader is missing or
                            // is not an object, and that case ends in the generic
                            // something_went_wrong message.
                            JSONObject responseHeaderString = response.getJSONObject("responseHeader");
                            // Gson maps the header JSON onto ApiCall, whose isError and getCode
                            // drive the branches in both listeners.
                            ApiCall responseHeader = gson.fromJson(responseHeaderString.toString(), ApiCall.class);

                            if (responseHeader.isError()) {
                                // On a header error the text is read from the top-level message
                                // field, not from the header; if that field is absent, getString
                                // throws and the user sees the generic string instead.
                                String message = response.getString("message");
                                requestCallback.onError(message);
                                return;
                            }
                            // onSuccess takes no arguments; the header is not passed on.
                            requestCallback.onSuccess();
                        } catch (JSONException e) {
                            requestCallback.onError(activity.getString(R.string.something_went_wrong));
                        }
                    }
                }, new ApiRequest(activity, new ErrorCallback() {
                    @Override
                    public void onError(String err) {
                        try {

                            // err is parsed as JSON text; anything that is not a JSON object, or
                            // that lacks a responseHeader object, goes to the catch and produces
                            // the generic message.
                            JSONObject jsonObject = new JSONObject(err);
                            JSONObject responseHeaderString = jsonObject.getJSONObject("responseHeader");

                            ApiCall responseHeader = gson.fromJson(responseHeaderString.toString(), ApiCall.class);

                            String error;
                            // Maps the header code to a localized string: 404 gives the no-account
                            // text, 405 the own-account text, and 406 the already-sent text; any
                            // other code, such as 500, falls to the generic string.
                            if (responseHeader.getCode() == 404) {
                                error = activity.getString(R.string.no_account_with_this_user_id);
                            } else if (responseHeader.getCode() == 405){
                                error = activity.getString(R.string.cant_add_own_account);
                            } else if (responseHeader.getCode() == 406){
                                error = activity.getString(R.string.friend_request_already_sent);
                                // Code 406 is reported through onAlreadySent and returns at once,
                                // so for that request the caller gets this callback and never
                                // onError.
                                requestCallback.onAlreadySent(error);

                                return;
                            }

                            else {
                                error = activity.getString(R.string.something_went_wrong);
                            }
                            // The 404, 405 and fallback branches all end here with a single
                            // onError call.
                            requestCallback.onError(error);

                        } catch (JSONException e) {
                            requestCallback.onError(activity.getString(R.string.something_went_wrong));
                        }
                    }
                }, "sendFriendRequestByUserId")) {

                    @Override
                    public Map<String, String> getHeaders() {
                        // Volley asks for headers when it sends the request, so AuthHeaders is
                        // read at send time, not when this method ran.
                        Map<String, String> headers = AuthHeaders.getAuthHeaders(activity);
                        return headers;
                    }
                };

        // Nothing is sent before this call; after it, the result reaches the caller only through
        // requestCallback.
        App.Companion.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Follows the same flow and code mapping as sendFriendRequestByUserId, but the body carries
     * phoneNumber instead of requestedUserId. Code 404 still yields the
     * no_account_with_this_user_id string.
     */
    public static void sendFriendRequestByPhoneNumber(Activity activity, FriendRequestCallback requestCallback,
                                                      String phoneNumber) {

        String url = activity.getString(R.string.url) + "/sendFriendRequest";
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        //  prepare the request
        JSONObject jsonBody = new JSONObject();

        try {
            // phoneNumber is stored exactly as passed; no formatting or validation happens here.
            jsonBody.put("phoneNumber", phoneNumber);
            jsonBody.toString();
        } catch (JSONException e) {
            requestCallback.onError(activity.getString(R.string.something_went_wrong));
        }

        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        response.toString();
                        try {
                            JSONObject responseHeaderString = response.getJSONObject("responseHeader");
                            ApiCall responseHeader = gson.fromJson(responseHeaderString.toString(), ApiCall.class);

                            if (responseHeader.isError()) {
                                // As in the user-id variant, the error text comes from the
                                // top-level message field, and a missing field falls back to the
                                // generic string.
                                String message = response.getString("message");
                                requestCallback.onError(message);
                                return;
                            }
                            requestCallback.onSuccess();
                        } catch (JSONException e) {
                            requestCallback.onError(activity.getString(R.string.something_went_wrong));
                        }
                    }
                }, new ApiRequest(activity, new ErrorCallback() {
                    @Override
                    public void onError(String err) {
                        try {
                            JSONObject jsonObject = new JSONObject(err);
                            JSONObject responseHeaderString = jsonObject.getJSONObject("responseHeader");

                            ApiCall responseHeader = gson.fromJson(responseHeaderString.toString(), ApiCall.class);

                            String error;
                            // The mapping matches the user-id variant: 404, 405 and 406 get their
                            // own strings, and everything else gets something_went_wrong.
                            if (responseHeader.getCode() == 404) {
                                error = activity.getString(R.string.no_account_with_this_user_id);
                            } else if (responseHeader.getCode() == 405) {
                                error = activity.getString(R.string.cant_add_own_account);
                            } else if (responseHeader.getCode() == 406) {
                                error = activity.getString(R.string.friend_request_already_sent);
                                // For 406 only onAlreadySent is called; the return skips the
                                // onError below.
                                requestCallback.onAlreadySent(error);
                                return;
                            } else {

                                error = activity.getString(R.string.something_went_wrong);
                            }
                            requestCallback.onError(error);

                        } catch (JSONException e) {
                            requestCallback.onError(activity.getString(R.string.something_went_wrong));
                        }
                    }
                }, "sendFriendRequestByPhoneNumber")) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = AuthHeaders.getAuthHeaders(activity);
                        return headers;
                    }
                };

        App.Companion.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * GETs /getFriends with no body and hands the caller the response header plus one entry per
     * result, each taken from a FriendResult's getUserFriend.
     */
    public static void getFriends(Activity activity, FriendsListCallback friendsListCallback) {

        // A new list is made for every call and captured by the listener; it is filled only on the
        // success path, so onError never comes with a partly built list.
        final List friends = new ArrayList<>();
        String url = activity.getString(R.string.url) + "/getFriends";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        // Request a JSON object response from the provided URL.
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        response.toString();
                        try {
                            // The whole response is read into FriendsResponse in one step, unlike
                            // the send methods, which parse only the header.
                            FriendsResponse friendsResponse = gson.fromJson(response.toString(), FriendsResponse.class);
                            if (friendsResponse.getResponseHeader().isError()) {
                                // On a header error the message is taken from the header itself,
                                // not from a top-level field.
                                friendsListCallback.onError(friendsResponse.getResponseHeader().getMessage());
                                return;
                            }

                            // Result order is kept: results [a, b] give friends
                            // [a.getUserFriend(), b.getUserFriend()]. A null results list throws
                            // NullPointerException, which the catch below turns into onError.
                            for (FriendResult res : friendsResponse.getResults()) {
                                friends.add(res.getUserFriend());
                            }


                            friendsListCallback.onSuccess(friendsResponse.getResponseHeader(), friends);
                        } catch (Exception e) {
                            friendsListCallback.onError(e.getMessage());
                        }
                    }
                }, new ApiRequest(activity, new ErrorCallback() {
                    @Override
                    public void onError(String err) {
                        try {
                            // The error text must be a JSON object holding responseHeader; the
                            // server's header message is forwarded unchanged, with no mapping by
                            // code.
                            JSONObject jsonObject = new JSONObject(err);
                            JSONObject responseHeaderString = jsonObject.getJSONObject("responseHeader");

                            ApiCall responseHeader = gson.fromJson(responseHeaderString.toString(), ApiCall.class);

                            friendsListCallback.onError(responseHeader.getMessage());

                        } catch (JSONException e) {
                            friendsListCallback.onError(e.getMessage());
                        }
                    }
                }, "getFriends")) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = AuthHeaders.getAuthHeaders(activity);
                        return headers;
                    }
                };

        App.Companion.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * GETs /getIncomingFollowupRequests. It works like getFriends but parses
     * IncomingRequestsResponse and collects getUserFriend from each IncomingRequestResult.
     */
    public static void getIncomingFollowupRequests(Activity activity, FollowupRequestsCallback requestCallback) {

        // Holds one entry per incoming result, in server order; it is filled only on success.
        final List friends = new ArrayList<>();
        String url = activity.getString(R.string.url) + "/getIncomingFollowupRequests";

        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        // Request a JSON object response from the provided URL.
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        response.toString();
                        try {
                            // The error flag and message come from the header that Gson parsed
                            // from the full response.
                            IncomingRequestsResponse friendsResponse = gson.fromJson(response.toString(), IncomingRequestsResponse.class);
                            if (friendsResponse.getResponseHeader().isError()) {
                                requestCallback.onError(friendsResponse.getResponseHeader().getMessage());
                                return;
                            }

                            for (IncomingRequestResult res : friendsResponse.getResults()) {
                                friends.add(res.getUserFriend());
                            }


                            // The caller gets the parsed header and the collected list; an empty
                            // results array gives an empty list together with onSuccess.
                            requestCallback.onSuccess(friendsResponse.getResponseHeader(), friends);
                        } catch (Exception e) {
                            requestCallback.onError(e.getMessage());
                        }
                    }
                }, new ApiRequest(activity, new ErrorCallback() {
                    @Override
                    public void onError(String err) {
                        try {
                            // Same error handling as getFriends: the header message is forwarded,
                            // and JSON failures pass the exception message instead.
                            JSONObject jsonObject = new JSONObject(err);
                            JSONObject responseHeaderString = jsonObject.getJSONObject("responseHeader");

                            ApiCall responseHeader = gson.fromJson(responseHeaderString.toString(), ApiCall.class);

                            requestCallback.onError(responseHeader.getMessage());

                        } catch (JSONException e) {
                            requestCallback.onError(e.getMessage());
                        }
                    }
                }, "getFriendRequests")) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = AuthHeaders.getAuthHeaders(activity);
                        return headers;
                    }
                };

        App.Companion.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * PUTs userId and status to /updateFriendRequest. The code argument is never sent; it comes
     * back to the caller with status in onSuccess.
     */
    public static void updateFriendRequest(Activity activity, UpdateFriendRequestCallback updateFriendRequestCallback, final FriendStatus status,
                                           String userId, final int code) {

        String url = activity.getString(R.string.url) + "/updateFriendRequest";
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        // prepare the request
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("userId", userId);
            // status.toString() gives the constant name, so WAITING is sent as "WAITING".
            jsonBody.put("status", status.toString());
            jsonBody.toString();
        } catch (JSONException e) {
            // A put failure is reported through onError with the exception message, not through a
            // localized string.
            updateFriendRequestCallback.onError(e.getMessage());
        }

        // Unlike the other methods that send a body, this one uses PUT.
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.PUT, url, jsonBody, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        response.toString();
                        try {
                            JSONObject responseHeaderString = response.getJSONObject("responseHeader");
                            ApiCall responseHeader = gson.fromJson(responseHeaderString.toString(), ApiCall.class);

                            if (responseHeader.isError()) {
                                // The error text comes from the header's message here, not from a
                                // top-level field.
                                String err = responseHeader.getMessage();
                                updateFriendRequestCallback.onError(err);
                                return;
                            }
                            // status and code are exactly the caller's arguments, echoed back;
                            // apart from the error check, the response adds nothing to them.
                            updateFriendRequestCallback.onSuccess(status, code);

                        } catch (Exception e) {
                            updateFriendRequestCallback.onError(e.getMessage());
                        }
                    }
                }, new ApiRequest(activity, new ErrorCallback() {
                    @Override
                    public void onError(String err) {
                        try {
                            // The server's header message goes to onError unchanged; a non-JSON
                            // error text yields the JSONException message.
                            JSONObject jsonObject = new JSONObject(err);
                            JSONObject responseHeaderString = jsonObject.getJSONObject("responseHeader");

                            ApiCall responseHeader = gson.fromJson(responseHeaderString.toString(), ApiCall.class);

                            updateFriendRequestCallback.onError(responseHeader.getMessage());

                        } catch (JSONException e) {
                            updateFriendRequestCallback.onError(e.getMessage());
                        }
                    }
                }, "updateFriendRequest")) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = AuthHeaders.getAuthHeaders(activity);
                        return headers;
                    }
                };

        App.Companion.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * POSTs toUser, categoryName and roomId to /sendGameRequestNotification, and reports a bare
     * onSuccess or an error message.
     */
    public static void sendGameRequestNotification(Activity activity, GameRequestCallback requestCallback,
                                                   String toUser, String categoryName, String roomId) {

        String url = activity.getString(R.string.url) + "/sendGameRequestNotification";
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        // prepare the request
        JSONObject jsonBody = new JSONObject();

        try {
            // The three values are put under fixed keys in this order; a null value makes
            // JSONObject.put remove that key, so the field is left out of the body.
            jsonBody.put("toUser", toUser);
            jsonBody.put("categoryName", categoryName);
            jsonBody.put("roomId", roomId);
            jsonBody.toString();
        } catch (JSONException e) {
            // A JSONException here is only printed; the request below is still built and queued
            // with whatever keys were put before the failure.
            e.printStackTrace();
        }

        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        response.toString();

                        try {
                            JSONObject responseHeaderString = response.getJSONObject("responseHeader");
                            ApiCall responseHeader = gson.fromJson(responseHeaderString.toString(), ApiCall.class);
                            // The header error flag decides the branch, but the message shown
                            // comes from the response's top-level message field.
                            if (responseHeader.isError()) {
                                String message = response.getString("message");
                                requestCallback.onError(message);
                                return;
                            }
                            requestCallback.onSuccess();
                        } catch (Exception e) {
                            // Any exception, including a missing message field, reaches onError
                            // with its own message.
                            requestCallback.onError(e.getMessage());
                        }
                    }
                }, new ApiRequest(activity, new ErrorCallback() {
                    @Override
                    public void onError(String err) {
                        try {
                            JSONObject jsonObject = new JSONObject(err);
                            JSONObject responseHeaderString = jsonObject.getJSONObject("responseHeader");

                            ApiCall responseHeader = gson.fromJson(responseHeaderString.toString(), ApiCall.class);

                            // The server's header message is forwarded without mapping any codes.
                            requestCallback.onError(responseHeader.getMessage());

                        } catch (JSONException e) {
                            requestCallback.onError(e.getMessage());
                        }
                    }
                }, "sendGameRequestNotification")) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = AuthHeaders.getAuthHeaders(activity);
                        return headers;
                    }
                };

        App.Companion.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * POSTs toUser and message to /sendMessageNotification. Unlike the other endpoints, its
     * success response carries no responseHeader check.
     */
    public static void sendMessageNotification(Activity activity, MessageCallback requestCallback,
                                               String toUser, String message) {

        String url = activity.getString(R.string.url) + "/sendMessageNotification";
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        // prepare the request
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("toUser", toUser);
            // message is put as given; a null value removes the key from the body.
            jsonBody.put("message", message);
            jsonBody.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        response.toString();

                        try {
                            // this endpoint reports errors in a top-level "error" flag
                            Boolean error = response.getBoolean("error");
                            // When the flag is true the caller gets the response's message text;
                            // when the flag is missing, getBoolean throws and the catch passes the
                            // exception message instead.
                            if (error) {
                                String message = response.getString("message");
                                requestCallback.onError(message);
                                return;
                            }
                            // onSuccess takes no arguments.
                            requestCallback.onSuccess();
                        } catch (Exception e) {
                            requestCallback.onError(e.getMessage());
                        }
                    }
                }, new ApiRequest(activity, new ErrorCallback() {
                    @Override
                    public void onError(String err) {
                        try {
                            // The error path still expects a JSON responseHeader, even though the
                            // success path reads only a top-level error flag.
                            JSONObject jsonObject = new JSONObject(err);
                            JSONObject responseHeaderString = jsonObject.getJSONObject("responseHeader");

                            ApiCall responseHeader = gson.fromJson(responseHeaderString.toString(), ApiCall.class);

                            requestCallback.onError(responseHeader.getMessage());

                        } catch (JSONException e) {
                            requestCallback.onError(e.getMessage());
                        }
                    }
                }, "sendMessageNotification")) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = AuthHeaders.getAuthHeaders(activity);
                        return headers;
                    }
                };

        App.Companion.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Sends userId to /deleteFriendRequest using HTTP POST, not DELETE. On success the caller
     * receives the parsed header.
     */
    public static void deleteFriendRequest(Activity activity, DeleteFriendRequestCallback requestCallback,
                                           String userId) {

        String url = activity.getString(R.string.url) + "/deleteFriendRequest";
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        // prepare the request
        JSONObject jsonBody = new JSONObject();

        try {
            // Only userId goes in the body; the request is queued even if this put fails.
            jsonBody.put("userId", userId);
            jsonBody.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        response.toString();

                        try {
                            JSONObject responseHeaderString = response.getJSONObject("responseHeader");
                            ApiCall responseHeader = gson.fromJson(responseHeaderString.toString(), ApiCall.class);

                            if (responseHeader.isError()) {
                                // A header error is reported with the top-level message field, as
                                // in the send methods.
                                String message = response.getString("message");
                                requestCallback.onError(message);
                                return;
                            }
                            // Unlike the send methods, onSuccess here receives the parsed ApiCall
                            // header.
                            requestCallback.onSuccess(responseHeader);
                        } catch (JSONException e) {
                            // The stack trace is printed before onError, which receives the
                            // exception message.
                            e.printStackTrace();
                            requestCallback.onError(e.getMessage());
                        }
                    }
                }, new ApiRequest(activity, new ErrorCallback() {
                    @Override
                    public void onError(String err) {
                        try {

                            JSONObject jsonObject = new JSONObject(err);
                            JSONObject responseHeaderString = jsonObject.getJSONObject("responseHeader");

                            ApiCall responseHeader = gson.fromJson(responseHeaderString.toString(), ApiCall.class);

                            // The server's header message is forwarded without mapping any codes.
                            requestCallback.onError(responseHeader.getMessage());
                        } catch (JSONException e) {
                            requestCallback.onError(e.getMessage());
                        }
                    }
                }, "deleteFriendRequest")) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = AuthHeaders.getAuthHeaders(activity);
                        return headers;
                    }
                };

        App.Companion.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * POSTs userId to /isFriend and hands the caller the header and getIsFriendResults from the
     * parsed IsFriendResponse.
     */
    public static void isFriend(Activity activity, IsFriendCallback isFriendCallback,
                                String userId) {

        String url = activity.getString(R.string.url) + "/isFriend";
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        // prepare the request
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("userId", userId);
            jsonBody.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        response.toString();
                        try {
                            // The whole response is parsed into IsFriendResponse, so the header
                            // and the results come from one Gson pass.
                            IsFriendResponse isFriendResponse = gson.fromJson(response.toString(), IsFriendResponse.class);

                            if (isFriendResponse.getResponseHeader().isError()) {
                                String err = isFriendResponse.getResponseHeader().getMessage();
                                isFriendCallback.onError(err);
                                return;
                            }

                            // The results object is passed through as Gson produced it; no
                            // filtering or mapping happens here.
                            isFriendCallback.onSuccess(isFriendResponse.getResponseHeader(), isFriendResponse.getIsFriendResults());
                        } catch (Exception e) {
                            isFriendCallback.onError(e.getMessage());
                        }
                    }
                }, new ApiRequest(activity, new ErrorCallback() {
                    @Override
                    public void onError(String err) {
                        try {
                            // The error text is parsed for responseHeader, and its message is
                            // passed on unchanged.
                            JSONObject jsonObject = new JSONObject(err);
                            JSONObject responseHeaderString = jsonObject.getJSONObject("responseHeader");
                            ApiCall responseHeader = gson.fromJson(responseHeaderString.toString(), ApiCall.class);

                            isFriendCallback.onError(responseHeader.getMessage());
                        } catch (JSONException e) {
                            isFriendCallback.onError(e.getMessage());
                        }
                    }
                }, "isFriend")) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = AuthHeaders.getAuthHeaders(activity);
                        return headers;
                    }
                };

        App.Companion.getInstance().addToRequestQueue(jsonObjectRequest);
    }


}
