/*
 * Fetches app-wide text and settings from the API and stores them in static AppConfig fields for
 * other screens to read. Each public method builds a GET request to a path under
 * R.string.api_endpoint and parses the JSON reply with Gson. It writes AppConfig only when the
 * response header reports no error, then reports to the ActionCallback2. Failed requests reach an
 * ErrorCallback through ApiRequest, which pulls the message out of the body's "responseHeader"
 * object. Requests go onto the queue of App's instance and results arrive later, so callers should
 * read AppConfig only after onSuccess.
 */
package app.api;

import app.state.AppConfig;

import callbacks.ActionCallback2;
import app.callback.ErrorCallback;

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

import app.info.LanguagesResponse;
import app.info.SystemSettingsResponse;
import app.info.TextListResponse;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods; being abstract keeps it from being instantiated.
 */
public abstract class AppInfoApi {

    /**
     * Loads the terms text into AppConfig.termsText. There is no getHeaders override here, so
     * unlike fetchLanguages no AuthHeaders are sent.
     */
    public static void fetchTermsAndConditions(final Activity activity, final ActionCallback2 callback) {
        String url = activity.getString(R.string.api_endpoint) + "/getTermsAndConditions";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                jsonObject.toString();
                try {
                    // Gson maps the whole reply into TextListResponse. A reply without
                    // responseHeader leaves that field null, and the NullPointerException on the
                    // next line is caught below and reported through onError.
                    TextListResponse response = gson.fromJson(jsonObject.toString(), TextListResponse.class);
                    if (!response.getResponseHeader().isError()) {
                        // Only the first result's message is kept. An empty results list throws
                        // IndexOutOfBoundsException, which the catch turns into onError, leaving
                        // termsText unchanged.
                        AppConfig.termsText = response.getResults().get(0).getMessage();
                        // termsText is set before onSuccess so the callback can read it straight
                        // away; the argument passed is the header's message, not the terms text.
                        callback.onSuccess(response.getResponseHeader().getMessage());
                    } else {
                        callback.onError(response.getResponseHeader().getMessage());
                    }
                } catch (Exception e) {
                    // Every exception in parsing or assignment ends here, including a null results
                    // list. For some exceptions getMessage returns null, so the caller can receive
                    // onError(null).
                    callback.onError(e.getMessage());
                }
            }
        }, new ApiRequest(activity, new ErrorCallback() {
            @Override
            public void onError(String err) {
                // ApiRequest sits in Volley's error-listener slot and hands this callback a
                // string, which is parsed here as JSON.
                try {
                    // The error string must be a JSON object holding a "responseHeader" object. If
                    // it is not JSON, or lacks that key, the JSONException message is reported
                    // instead.
                    JSONObject json = new JSONObject(err);
                    JSONObject bodyResponse = json.getJSONObject("responseHeader");

                    String responseCallback = bodyResponse.toString();
                    // The header object is mapped to ApiCall, and only its message is passed on;
                    // any code it carries is not used here.
                    ApiCall errLoginResponse = gson.fromJson(responseCallback, ApiCall.class);

                    callback.onError(errLoginResponse.getMessage());

                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }, "getTermsAndConditions"));


        // Queuing returns at once; every outcome comes later through the callback.
        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Same flow as the terms fetch, but the first result's message goes to AppConfig.privacyText,
     * and no auth headers are sent.
     */
    public static void fetchPrivacyPolicy(final Activity activity, final ActionCallback2 callback) {
        String url = activity.getString(R.string.api_endpoint) + "/getPrivacyPolicy";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                jsonObject.toString();
                try {
                    TextListResponse response = gson.fromJson(jsonObject.toString(), TextListResponse.class);
                    if (!response.getResponseHeader().isError()) {
                        // An empty results list throws here and is reported through onError,
                        // leaving privacyText as before.
                        AppConfig.privacyText = response.getResults().get(0).getMessage();
                        callback.onSuccess(response.getResponseHeader().getMessage());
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
                    JSONObject json = new JSONObject(err);
                    JSONObject bodyResponse = json.getJSONObject("responseHeader");

                    String responseCallback = bodyResponse.toString();
                    ApiCall errLoginResponse = gson.fromJson(responseCallback, ApiCall.class);

                    callback.onError(errLoginResponse.getMessage());

                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }, "getPrivacyPolicy"));


        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * Loads the language list into AppConfig.languages. It is the only request in this class that
     * overrides getHeaders, so it goes out with the headers from AuthHeaders.
     */
    public static void fetchLanguages(final Activity activity, final ActionCallback2 callback) {
        String url = activity.getString(R.string.api_endpoint) + "/getLanguages";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                jsonObject.toString();
                try {
                    LanguagesResponse response = gson.fromJson(jsonObject.toString(), LanguagesResponse.class);
                    if (!response.getResponseHeader().isError()) {
                        // The results list is stored as Gson built it; a reply with no results
                        // field assigns null.
                        AppConfig.languages = response.getResults();
                        callback.onSuccess(response.getResponseHeader().getMessage());
                    } else {
                        // A server-reported error clears the list to an immutable empty list. An
                        // exception during parsing goes to the catch instead and leaves the
                        // previous list in place.
                        AppConfig.languages = Collections.emptyList();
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
                    JSONObject json = new JSONObject(err);
                    JSONObject bodyResponse = json.getJSONObject("responseHeader");

                    String responseCallback = bodyResponse.toString();
                    ApiCall errLoginResponse = gson.fromJson(responseCallback, ApiCall.class);

                    callback.onError(errLoginResponse.getMessage());

                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }, "getLanguages")) {
            // Volley asks for headers when it sends the request, so AuthHeaders is read at send
            // time, not when fetchLanguages runs.
            @Override
            public Map getHeaders() {
                return AuthHeaders.getAuthHeaders(activity);
            }
        };


        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * Loads server settings into many AppConfig fields. Each flag is true only when the server
     * string equals "1" exactly; "0", "true" or any other value gives false.
     */
    public static void fetchSystemSettings(final Activity activity, final ActionCallback2 callback) {
        String url = activity.getString(R.string.api_endpoint) + "/getSystemSettings";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                jsonObject.toString();
                try {
                    SystemSettingsResponse response = gson.fromJson(jsonObject.toString(), SystemSettingsResponse.class);
                    // Fields are assigned one by one, so a failure part-way leaves the earlier
                    // fields updated and the later ones unchanged, then reports onError. For
                    // example, a non-numeric adRewardCoin makes parseInt throw after the flags,
                    // minVersion and shareAppText are already set.
                    if (!response.getResponseHeader().isError()) {
                        // A null setting makes equals throw NullPointerException, which is caught
                        // below like any other failure.
                        AppConfig.whatsappEnabled = response.getSystemSettingsResult().getWhatsappLogin().equals("1");
                        AppConfig.telegramEnabled = response.getSystemSettingsResult().getTelegramLogin().equals("1");
                        AppConfig.smsEnabled = response.getSystemSettingsResult().getSmsLogin().equals("1");
                        AppConfig.guestEnabled = response.getSystemSettingsResult().getGuestLogin().equals("1");
                        AppConfig.guestDelayed  = response.getSystemSettingsResult().getGuestLoginLate().equals("1");
                        AppConfig.forceUpdate  = response.getSystemSettingsResult().getForceUpdate().equals("1");
                        AppConfig.showLevelSelection = response.getSystemSettingsResult().getShowLevelSelection().equals("1");
                        AppConfig.priceDisplayEnabled = response.getSystemSettingsResult().getShowPremiumPrice().equals("1");
                        // minVersion and shareAppText are copied as returned, with no parsing or
                        // null check.
                        AppConfig.minVersion = response.getSystemSettingsResult().getAppVersion();
                        AppConfig.shareAppText = response.getSystemSettingsResult().getShareAppText();
                        AppConfig.showFacebookAd = response.getSystemSettingsResult().getShowFacebookAd().equals("1");
                        AppConfig.trialEnabled = response.getSystemSettingsResult().getShowPackageWithTrial().equals("1");
                        AppConfig.showCloseBtnForNonOrganic = response.getSystemSettingsResult().getShowCloseBtnForNonOrganic().equals("1");
                        AppConfig.adRewardCoin = Integer.parseInt(response.getSystemSettingsResult().getAdRewardCoin());
                        // The parse still runs, so a non-numeric adRewardLife fails the whole call
                        // even though the value is replaced by 0 below.
                        AppConfig.adRewardLife = Integer.parseInt(response.getSystemSettingsResult().getAdRewardLife());

                        // the server value is overridden: ads never reward lives
                        AppConfig.adRewardLife = 0;

                        AppConfig.totalQuestion = Integer.parseInt(response.getSystemSettingsResult().getTotalQuestion());
                        // The minutes value may carry a fraction and is rounded up. For example,
                        // "2.5" parses to 2.5, ceil gives 3.0 and the cast stores 3, while "2"
                        // stays 2.
                        AppConfig.totalTimeInMinutes = (int)Math.ceil(Double.valueOf(response.getSystemSettingsResult().getTotalTimeInMinutes()));
                        AppConfig.totalTimeInSeconds = Integer.parseInt(response.getSystemSettingsResult().getTotalTimeInSeconds());
                        // gameDuration mirrors totalTimeInSeconds and is not derived from
                        // totalTimeInMinutes.
                        AppConfig.gameDuration = AppConfig.totalTimeInSeconds;
                        AppConfig.minPointsPerLevel = Integer.parseInt(response.getSystemSettingsResult().getThresholdPoint());
                        AppConfig.waitTimeForFriend = Integer.parseInt(response.getSystemSettingsResult().getWaitingRoomTimeInSeconds());

                        // onSuccess fires only after every field above has been set.
                        callback.onSuccess(response.getResponseHeader().getMessage());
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
                    JSONObject json = new JSONObject(err);
                    JSONObject bodyResponse = json.getJSONObject("responseHeader");

                    String responseCallback = bodyResponse.toString();
                    ApiCall errLoginResponse = gson.fromJson(responseCallback, ApiCall.class);

                    callback.onError(errLoginResponse.getMessage());

                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }, "getSystemSettings"));


        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * Same flow as the terms fetch, storing the first result's message in AppConfig.aboutText; no
     * auth headers are added.
     */
    public static void fetchAboutUs(final Activity activity, final ActionCallback2 callback) {
        String url = activity.getString(R.string.api_endpoint) + "/getAboutUs";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                jsonObject.toString();
                try {
                    TextListResponse response = gson.fromJson(jsonObject.toString(), TextListResponse.class);
                    if (!response.getResponseHeader().isError()) {
                        AppConfig.aboutText = response.getResults().get(0).getMessage();
                        callback.onSuccess(response.getResponseHeader().getMessage());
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
                    JSONObject json = new JSONObject(err);
                    JSONObject bodyResponse = json.getJSONObject("responseHeader");

                    String responseCallback = bodyResponse.toString();
                    ApiCall errLoginResponse = gson.fromJson(responseCallback, ApiCall.class);

                    callback.onError(errLoginResponse.getMessage());

                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }, "getAboutUs"));


        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }

}
