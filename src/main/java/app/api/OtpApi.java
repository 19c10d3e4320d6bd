/*
 * Sends phone-verification requests to the server and turns each reply into one callback. Every
 * method builds a URL from the serverUrl string resource, creates a Volley JsonObjectRequest and
 * hands it to the app-wide queue through App.Companion.getInstance().addToRequestQueue, so it
 * returns before any network work and results arrive later through the callback. A successful HTTP
 * reply is parsed with Gson into a response class whose responseHeader decides between onSuccess
 * and onError. An HTTP failure reaches an ErrorCallback wrapped in ApiRequest, which reads
 * responseHeader out of the failure text. None of these requests override getHeaders, so no
 * AuthHeaders are attached.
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

import org.json.JSONException;
import org.json.JSONObject;

import network.ApiCall;
import app.api.otp.CheckOtpResponse;
import app.api.otp.CheckValidationResponse;
import app.api.otp.SendOtpResponse;
import app.api.otp.VerifyWhatsappResponse;
import app.callback.ErrorCallback;
import callback.OtpSendCallback;
import callback.SessionIdCallback;
import callback.VerificationCallback;
import callback.VerificationCallback2;
import app.network.ApiRequest;
import app.state.NetworkUtils;

/**
 * Declared abstract and holding only static methods, so it is not instantiated directly; the
 * methods share no state, and each call builds its own Gson and request.
 */
public abstract class OtpApi {


    /**
     * Posts phoneNumber, countryCode, reference and code as a JSON body to /checkOtp. When the
     * reply header has no error, the callback gets both the header and getCheckOtpResults();
     * otherwise it gets the header's message.
     */
    public static void checkOtp(final Activity activity, final VerificationCallback2 callback, String phoneNumber, String countryCode, String reference, String code) {
        String url = activity.getString(R.string.serverUrl) + "/checkOtp";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        JSONObject params = new JSONObject();

        try {
            // With org.json, putting a null value removes the key instead of writing JSON null, so
            // a null argument leaves that field out of the body entirely.
            params.put("phoneNumber", phoneNumber);
            params.put("countryCode", countryCode);
            params.put("reference", reference);
            params.put("code", code);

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
                            // Gson maps the whole reply, not only the header; if the reply lacks
                            // responseHeader and the getter yields null, the isError call throws
                            // and the catch below reports that exception.
                            CheckOtpResponse res = gson.fromJson(response.toString(), CheckOtpResponse.class);
                            if (!res.getResponseHeader().isError())
                                callback.onSuccess(res.getResponseHeader(), res.getCheckOtpResults());
                            else {
                                callback.onError(res.getResponseHeader().getMessage());
                            }
                        } catch (Exception exception) {
                            // Any exception from parsing or from the callback itself, including
                            // Gson's JsonSyntaxException, ends here and is passed on as its
                            // message, which may be null.
                            callback.onError(exception.getMessage());
                        }
                    }
                }, new ApiRequest(activity, new ErrorCallback() {
            // Receives the failure text from ApiRequest and expects it to be a JSON object holding
            // a responseHeader object, whose message is forwarded. If the text is not JSON or
            // lacks responseHeader, the JSONException's own message is forwarded instead.
            @Override
            public void onError(String error) {
                try {
                    ApiCall apiCall = gson.fromJson(new JSONObject(error).getJSONObject("responseHeader").toString(), ApiCall.class);
                    callback.onError(apiCall.getMessage());
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }, "checkOtp"));

        // Queuing is the last step, so the listener and error wrapper are fully built before
        // Volley can call them; the method returns at once.
        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Posts referenceId to /checkValidation/, keeping the trailing slash in the path. On success
     * only the session id from the results is passed on; the header is not.
     */
    public static void checkValidation(final Activity activity, final SessionIdCallback callback, String referenceId) {
        String url = activity.getString(R.string.serverUrl) + "/checkValidation/";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        JSONObject params = new JSONObject();

        try {
            params.put("referenceId", referenceId);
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
                            CheckValidationResponse res = gson.fromJson(response.toString(), CheckValidationResponse.class);
                            // If the results object is missing,
                            // getCheckValidationResults().getSessionId() throws and the catch
                            // reports that exception's message.
                            if (!res.getResponseHeader().isError())
                                callback.onSuccess(res.getCheckValidationResults().getSessionId());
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
        }, "checkValidation"));

        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Posts phoneNumber, countryCode and the value of NetworkUtils.getIpAddress(true) to /sendOtp;
     * on success the callback receives the header and getSendOtpResults().
     */
    public static void sendOtp(final Activity activity, final OtpSendCallback callback,
                               String phoneNumber, String countryCode) {

        String url = activity.getString(R.string.serverUrl) + "/sendOtp";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        JSONObject params = new JSONObject();

        try {
            params.put("phoneNumber", phoneNumber);
            params.put("countryCode", countryCode);
            // getIpAddress runs here on the caller's thread when the body is built, not later when
            // Volley sends the request.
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
                            SendOtpResponse res = gson.fromJson(response.toString(), SendOtpResponse.class);
                            if (!res.getResponseHeader().isError())
                                callback.onSuccess(res.getResponseHeader(), res.getSendOtpResults());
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
        }, "sendOtp"));

        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Uses GET with no body: the NetworkUtils.getIpAddress(true) value is appended to the path
     * unencoded and becomes its last segment. On success the callback gets the header and
     * getResults().
     */
    public static void verifyWithWhatsapp(final Activity activity, final VerificationCallback callback) {
        String url = activity.getString(R.string.serverUrl) + "/verifyWithWhatsapp/" + NetworkUtils.getIpAddress(true);
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        response.toString();
                        try {
                            VerifyWhatsappResponse res = gson.fromJson(response.toString(), VerifyWhatsappResponse.class);
                            // Same branch as the other methods: a header with no error sends the
                            // results, anything else sends the header's message.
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
        }, "verifyWithWhatsapp"));

        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }

}
