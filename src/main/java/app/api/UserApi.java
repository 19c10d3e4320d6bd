/*
 * Wraps the user account endpoints: creating guest, Google-based and verified users, fetching,
 * looking up and updating users, uploading and deleting a profile picture, and deleting the
 * account. Every method builds a Volley request against the serverUrl string resource and wires a
 * success listener that parses the reply with Gson. Each also passes an ApiRequest-wrapped
 * ErrorCallback that reads responseHeader from the failure text, then enqueues the request with
 * App.Companion.getInstance().addToRequestQueue and returns at once. Calls that act for the
 * current user override getHeaders to return AuthHeaders.getAuthHeaders(activity); the three
 * create calls and findBySessionId do not. getUser, findBySessionId and updateUser also store the
 * returned user in the shared AppState.currentUser before calling back.
 */
package app.api;

import android.app.Activity;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import callbacks.ActionCallback2;
import app.callback.ErrorCallback;
import callback.FriendCallback;
import callback.FriendLookupCallback;
import callback.GuestUserCallback;
import callback.ProfileCallback;
import callback.ProfilePicCallback;
import callback.UserCallback;
import network.ApiCall;
import app.api.model.CreateUserResponse;
import app.api.model.UploadProfilePictureResponse;
import app.api.model.UserInfo;
import app.api.model.UserResponse;
import app.network.ApiRequest;
import app.network.AuthHeaders;
import app.network.MultipartRequest;
import app.state.AppState;
import app.state.NetworkUtils;

/**
 * Abstract holder of static request helpers; no instance state is shared between calls, and each
 * call creates its own Gson and request.
 */
public abstract class UserApi {

    /**
     * Posts the caller-built params object unchanged to /createGuestUser, so the body's fields are
     * decided entirely by the caller; no auth headers are attached. Success passes the header and
     * getCreateUserResults().
     */
    public static void createGuestUser(final Activity activity, final GuestUserCallback callback, JSONObject params) {
        String url = activity.getString(R.string.serverUrl) + "/createGuestUser";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        response.toString();
                        try {
                            CreateUserResponse res = gson.fromJson(response.toString(), CreateUserResponse.class);
                            // This header check is shared in the same form by all three create
                            // methods: no error means results go to onSuccess, otherwise the
                            // header's message goes to onError.
                            if (!res.getResponseHeader().isError())
                                callback.onSuccess(res.getResponseHeader(), res.getCreateUserResults());
                            else {
                                callback.onError(res.getResponseHeader().getMessage());
                            }
                        } catch (Exception exception) {
                            callback.onError(exception.getMessage());
                        }
                    }
                }, new ApiRequest(activity, new ErrorCallback() {
            // Parses the failure text as JSON and forwards responseHeader's message; text that is
            // not JSON or lacks responseHeader yields the JSONException's message instead.
            @Override
            public void onError(String error) {
                try {
                    ApiCall apiCall = gson.fromJson(new JSONObject(error).getJSONObject("responseHeader").toString(), ApiCall.class);
                    callback.onError(apiCall.getMessage());
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }, "createGuestUser"));

        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }



    /**
     * Same flow and reply type as createGuestUser, posting the caller's params to
     * /createUserWithGoogle without auth headers.
     */
    public static void createUserWithGoogle(final Activity activity, final GuestUserCallback callback, JSONObject params) {
        String url = activity.getString(R.string.serverUrl) + "/createUserWithGoogle";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        response.toString();
                        try {
                            CreateUserResponse res = gson.fromJson(response.toString(), CreateUserResponse.class);
                            if (!res.getResponseHeader().isError())
                                callback.onSuccess(res.getResponseHeader(), res.getCreateUserResults());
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
        }, "createGuestUser"));
        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Same flow and reply type as createGuestUser, posting the caller's params to
     * /createVerifiedUser without auth headers.
     */
    public static void createVerifiedUser(final Activity activity, final GuestUserCallback callback, JSONObject params) {
        String url = activity.getString(R.string.serverUrl) + "/createVerifiedUser";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        response.toString();
                        try {
                            CreateUserResponse res = gson.fromJson(response.toString(), CreateUserResponse.class);
                            if (!res.getResponseHeader().isError())
                                callback.onSuccess(res.getResponseHeader(), res.getCreateUserResults());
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
        }, "createVerifiedUser"));

        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Sends DELETE to /deleteProfilePic through the shared delete helper; the callback gets the
     * header's message on either outcome.
     */
    public static void deleteProfilePic(final Activity activity, final ActionCallback2 callback) {
        delete(activity, callback, "deleteProfilePic");
    }

    /** DELETE /deleteAccount: removes the caller's account, answered as deleteProfilePic is. */
    public static void deleteAccount(final Activity activity, final ActionCallback2 callback) {
        delete(activity, callback, "deleteAccount");
    }

    /**
     * Shared by deleteProfilePic and deleteAccount: path is both the URL suffix and the name given
     * to ApiRequest, so another DELETE endpoint with the same reply shape needs only a one-line
     * wrapper. The request has no body and carries auth headers.
     */
    private static void delete(final Activity activity, final ActionCallback2 callback, String path) {
        String url = activity.getString(R.string.serverUrl) + "/" + path;
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.DELETE,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        response.toString();
                        try {
                            // Only responseHeader is parsed and any results are ignored, so
                            // success reports the header's message rather than data. A reply
                            // without responseHeader makes getJSONObject throw, and the catch
                            // reports it.
                            ApiCall res = gson.fromJson(response.getJSONObject("responseHeader").toString(), ApiCall.class);
                            if (!res.isError())
                                callback.onSuccess(res.getMessage());
                            else
                                callback.onError(res.getMessage());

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
        }, path)) {

            // Volley asks for headers when it performs the request, so the auth headers are read
            // at send time rather than when this request object is built.
            @Override
            public Map getHeaders() {
                return AuthHeaders.getAuthHeaders(activity);
            }
        };

        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * GETs /getUserByCountryCode/ followed by the argument, unencoded, with auth headers; success
     * parses the reply's results object into one UserInfo.
     */
    public static void getUserByCountryCode(final Activity activity, final FriendLookupCallback callback, String getCountryCode) {
        String url = activity.getString(R.string.serverUrl) + "/getUserByCountryCode/" + getCountryCode;
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        response.toString();
                        try {
                            // Header and results are read separately from the raw JSONObject; a
                            // missing key throws JSONException, which the catch turns into
                            // onError.
                            ApiCall res = gson.fromJson(response.getJSONObject("responseHeader").toString(), ApiCall.class);
                            // On error the message is read from the reply's top-level message key,
                            // not from the header; if that key is missing, getString throws and
                            // the catch reports the JSONException's text instead.
                            if (!res.isError()) {
                                UserInfo results = gson.fromJson(response.getJSONObject("results").toString(), UserInfo.class);
                                callback.onSuccess(results);
                            } else
                                callback.onError(response.getString("message"));
                        } catch (JSONException e) {
                            callback.onError(e.getMessage());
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
        }, "getUserByCountryCode")) {

            @Override
            public Map getHeaders() {
                return AuthHeaders.getAuthHeaders(activity);
            }
        };

        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * GETs /user with auth headers and returns the current user's full record; ApiRequest is given
     * the name getUserDetails.
     */
    public static void getUser(final Activity activity, final UserCallback callback) {
        String url = activity.getString(R.string.serverUrl) + "/user";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        response.toString();
                        try {
                            UserResponse res = gson.fromJson(response.toString(), UserResponse.class);
                            if (!res.getResponseHeader().isError()) {
                                // AppState.currentUser is set before the callback runs, so code in
                                // onSuccess already sees the new user; on any error it keeps its
                                // previous value.
                                AppState.currentUser = res.getUser();
                                callback.onSuccess(res.getResponseHeader(), res.getUser());
                            } else
                                callback.onError(res.getResponseHeader().getMessage());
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
        }, "getUserDetails")) {

            @Override
            public Map getHeaders() {
                return AuthHeaders.getAuthHeaders(activity);
            }

        };

        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Same response handling as getUserByCountryCode, for /user/ followed by userId. The value goes
     * into the path unencoded.
     */
    public static void getUserDetailsById(final Activity activity, final FriendCallback callback, String userId) {
        String url = activity.getString(R.string.serverUrl) + "/user/" + userId;
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        response.toString();
                        try {
                            // Parses header and results separately, as getUserByCountryCode does;
                            // only JSONException is caught around this block.
                            ApiCall res = gson.fromJson(response.getJSONObject("responseHeader").toString(), ApiCall.class);
                            if (!res.isError()) {
                                UserInfo results = gson.fromJson(response.getJSONObject("results").toString(), UserInfo.class);
                                callback.onSuccess(results);
                            } else
                                callback.onError(response.getString("message"));
                        } catch (JSONException e) {
                            callback.onError(e.getMessage());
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
        }, "getUserDetailsById")) {

            @Override
            public Map getHeaders() {
                return AuthHeaders.getAuthHeaders(activity);
            }

        };

        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Posts sessionId plus the NetworkUtils.getIpAddress(true) value to /findBySessionId without
     * auth headers, and on success stores the user in AppState.currentUser as getUser does.
     */
    public static void findBySessionId(final Activity activity, final UserCallback callback, final String sessionId) {
        String url = activity.getString(R.string.serverUrl) + "/findBySessionId";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        JSONObject params = new JSONObject();

        try {
            // A null sessionId removes the key from the body rather than sending JSON null,
            // because org.json's put drops null values.
            params.put("sessionId", sessionId);
            params.put("ipAddress", NetworkUtils.getIpAddress(true));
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
                            UserResponse res = gson.fromJson(response.toString(), UserResponse.class);
                            if (!res.getResponseHeader().isError()) {
                                // Updating shared state before the callback keeps
                                // AppState.currentUser and the value handed to onSuccess the same
                                // object.
                                AppState.currentUser = res.getUser();
                                callback.onSuccess(res.getResponseHeader(), res.getUser());
                            } else
                                callback.onError(res.getResponseHeader().getMessage());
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
        }, "getUserDetails"));

        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * PUTs the caller's params to /updateUser with auth headers; the reply carries the user
     * record, which replaces AppState.currentUser before the callback.
     */
    public static void updateUser(final Activity activity, final ProfileCallback callback, JSONObject params) {
        String url = activity.getString(R.string.serverUrl) + "/updateUser";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.PUT,
                url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        response.toString();
                        try {
                            UserResponse res = gson.fromJson(response.toString(), UserResponse.class);
                            if (!res.getResponseHeader().isError()) {
                                AppState.currentUser = res.getUser();
                                callback.onSuccess(res.getResponseHeader(), res.getUser());
                            } else
                                callback.onError(res.getResponseHeader().getMessage());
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
        }, "updateUser")) {

            @Override
            public Map getHeaders() {
                return AuthHeaders.getAuthHeaders(activity);
            }

        };

        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Posts the file at pathToImgFile as a multipart part named image to /uploadProfilePic with
     * auth headers. The listener receives the raw NetworkResponse, so its bytes are decoded to a
     * String here before Gson parses them.
     */
    public static void uploadProfilePic(final Activity activity, final ProfilePicCallback callback, final String pathToImgFile) {
        String url = activity.getString(R.string.serverUrl) + "/uploadProfilePic";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST,
                url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // new String(byte[]) uses the platform default charset, which is UTF-8 on Android.
                String jsonStr = new String(response.data);
                try {
                    UploadProfilePictureResponse res = gson.fromJson(jsonStr, UploadProfilePictureResponse.class);
                    if (!res.getResponseHeader().isError()) {
                        callback.onSuccess(res.getResponseHeader(), res.getUploadProfilePictureResults());
                    } else {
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
        }, "uploadProfilePic")) {

            // Reads the image file into memory and sends it as the "image" part
            @Override
            public Map getDataParts() {
                // The file is read inside getDataParts, so the bytes sent are the file's contents
                // when MultipartRequest calls this method, not when uploadProfilePic was called.
                Map params = new HashMap();

                File file = new File(pathToImgFile);

                // File.length() is 0 for a file that does not exist, so the array is empty; the
                // FileInputStream then throws FileNotFoundException, which is only printed, and an
                // empty image part is still added.
                byte[] byteArray = new byte[(int) file.length()];
                try {
                    BufferedInputStream bufferedInputStream =
                            new BufferedInputStream(new FileInputStream(file));
                    bufferedInputStream.read(byteArray, 0, byteArray.length);
                    bufferedInputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // The part carries the file's own name and always declares image/jpeg, whatever
                // format the file actually has.
                params.put("image", new MultipartRequest.FilePart(file.getName(),
                        byteArray, "image/jpeg"));
                params.toString();
                return params;
            }

            // Attaches the auth headers to the multipart upload, as the other signed-in calls do.
            @Override
            public Map getHeaders() {
                return AuthHeaders.getAuthHeaders(activity);
            }
        };
        App.Companion.getInstance().addToRequestQueue(multipartRequest);
    }

    /**
     * Two platform constants, each carrying a fixed numeric code: ANDROID is 1 and IOS is 2.
     */
    public enum Platform {
        ANDROID(1),
        IOS(2),
        ;

        /**
         * Returns a new array on every call, listing ANDROID then IOS, so a caller may change it
         * without affecting other callers.
         */
        public static Platform[] allPlatforms() {
            return new Platform[]{ANDROID, IOS};
        }
        /**
         * The number for each constant, set once in the constructor and never changed.
         */
        public final int code;
        Platform(int code) {
            this.code = code;
        }
    }
}
