/*
 * Sends purchase requests to the API and shows an insufficient-balance prompt. purchaseBooster and
 * purchaseJoker post to the same store-item endpoint and purchaseCoinOffer to its own, each with
 * auth headers and a two-key JSON body. On success each copies the server's balances and items
 * into AppState before calling onSuccess with the response header. On failure, the code in the
 * body's responseHeader decides between onWarning and onError. Code 499 from either store-item
 * call also opens the coin-offers dialog through showInsufficientCoins.
 */
package app.api;

import app.state.AppState;

import app.callback.CoinOfferCallback;
import app.callback.ErrorCallback;
import app.callback.PurchaseCallback2;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;
import com.pelrotro.wildtext.ui.activities.CoinOffersActivity;

import app.dialog.PromptDialog;

import app.network.ApiRequest;
import app.network.AuthHeaders;

import network.ApiCall;

import app.purchase.PurchaseBoosterResponse;
import app.purchase.PurchaseCoinOfferResponse;
import app.purchase.PurchaseJokerResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members; being abstract keeps it from being instantiated.
 */
public abstract class PurchaseApi {

    /**
     * Used on code 499; it only opens the coin-offers prompt on the given activity.
     */
    public static void showInsufficientCoins(Activity activity) {
        PurchaseApi.showCoinOffersDialog(activity);
    }

    public static void purchaseBooster(final Activity activity, final PurchaseCallback2 callback, int itemId, int amount) {
        String url = activity.getString(R.string.api_endpoint) + "/purchaseStoreItem";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // The body is {"itemId": itemId, "amount": amount}; for example itemId 3 and amount 2 post
        // {"itemId":3,"amount":2}.
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("itemId", itemId);
            requestBody.put("amount", amount);
            requestBody.toString();
        } catch (JSONException e) {
            callback.onError(e.getMessage());
        }


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                jsonObject.toString();
                try {
                    PurchaseBoosterResponse response = gson.fromJson(jsonObject.toString(), PurchaseBoosterResponse.class);
                    if (!response.getResponseHeader().isError()) {
                        // Coins, level and the ads flag are overwritten with the server's values
                        // rather than adjusted locally, so the reply sets the new balance.
                        AppState.currentUser.setCoins(response.getPurchaseBoosterResults().getCoins());
                        AppState.currentUser.setLevel(response.getPurchaseBoosterResults().getLevel());
                        AppState.currentUser.setShowAds(response.getPurchaseBoosterResults().getShowAds());
                        // gameLives is replaced outright by the lives object in this response, not
                        // merged with the old one.
                        AppState.gameLives = response.getPurchaseBoosterResults().getGameLives();
                        // AppState is updated before onSuccess so the callback sees the new
                        // values; the callback receives the whole header, not only its message.
                        callback.onSuccess(response.getResponseHeader());
                    } else {
                        String message = response.getResponseHeader().getMessage();
                        callback.onError(message);
                    }
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }
            }
        }, new ApiRequest(activity, new ErrorCallback() {
            @Override
            public void onError(String body) {
                try {
                    // The error body must be JSON with a responseHeader object whose code picks
                    // the outcome. A body that is not JSON, or lacks that key, goes to onError
                    // with the JSONException message.
                    JSONObject json = new JSONObject(body);
                    JSONObject bodyResponse = json.getJSONObject("responseHeader");

                    String responseCallback = bodyResponse.toString();
                    ApiCall errLoginResponse = gson.fromJson(responseCallback, ApiCall.class);

                    // Mapping: 499 opens the coin-offers dialog and then sends onWarning with an
                    // empty string. 405, 406 and 498 send onWarning with the server message. Any
                    // other code goes to onError.
                    if (errLoginResponse.getCode() == 499) {
                        // insufficient coins
                        showInsufficientCoins(activity);
                        // The dialog is already on screen when this runs, and the warning carries
                        // an empty string rather than the server message.
                        callback.onWarning("");
                    } else if (errLoginResponse.getCode() == 405) {
                        callback.onWarning(errLoginResponse.getMessage());
                    } else if (errLoginResponse.getCode() == 406) {
                        callback.onWarning(errLoginResponse.getMessage());
                    } else if (errLoginResponse.getCode() == 498) {
                        callback.onWarning(errLoginResponse.getMessage());
                    } else {
                        callback.onError(errLoginResponse.getMessage());
                    }

                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }, "purchaseBoosterFromStore")) {
            // Volley reads these headers when it sends the request, so the current auth values are
            // used at send time.
            @Override
            public Map getHeaders() {
                return AuthHeaders.getAuthHeaders(activity);
            }
        };


        // Returns at once; the outcome comes only through the callback.
        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * Buys a coin offer with the body {"offerId": offerId, "amount": amount}. Every failure,
     * whatever its code, goes to onError; there is no warning path and no dialog.
     */
    public static void purchaseCoinOffer(final Activity activity, final CoinOfferCallback callback, int offerId, int amount) {
        String url = activity.getString(R.string.api_endpoint) + "/purchaseCoinOffer";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("offerId", offerId);
            requestBody.put("amount", amount);
            requestBody.toString();
        } catch (JSONException e) {
            callback.onError(e.getMessage());
        }


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                jsonObject.toString();
                try {
                    PurchaseCoinOfferResponse response = gson.fromJson(jsonObject.toString(), PurchaseCoinOfferResponse.class);
                    if (!response.getResponseHeader().isError()) {
                        // Only the coin balance is replaced; level, ads flag and lives are left as
                        // they were.
                        AppState.currentUser.setCoins(response.getPurchaseCoinOfferResults().getCoins());
                        callback.onSuccess(response.getResponseHeader());
                    } else {
                        String message = response.getResponseHeader().getMessage();
                        callback.onError(message);
                    }
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }
            }
        }, new ApiRequest(activity, new ErrorCallback() {
            @Override
            public void onError(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    JSONObject bodyResponse = json.getJSONObject("responseHeader");

                    String responseCallback = bodyResponse.toString();
                    ApiCall errLoginResponse = gson.fromJson(responseCallback, ApiCall.class);
                    // The ApiCall code is not checked here, unlike the two store-item purchases.
                    callback.onError(errLoginResponse.getMessage());

                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }, "purchaseCoinOffer")) {
            @Override
            public Map getHeaders() {
                return AuthHeaders.getAuthHeaders(activity);
            }
        };


        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Uses the same endpoint and body keys as purchaseBooster. On success it replaces
     * AppState.jokers with the jokers list from this response, and only code 499 counts as a
     * warning.
     */
    public static void purchaseJoker(final Activity activity, final PurchaseCallback2 callback, int userId, int jokerId) {
        // Same URL as purchaseBooster, so the server tells the two apart only by the values in the
        // body.
        String url = activity.getString(R.string.api_endpoint) + "/purchaseStoreItem";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("itemId", userId);
            requestBody.put("amount", jokerId);
            requestBody.toString();
        } catch (JSONException e) {
            callback.onError(e.getMessage());
        }


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                jsonObject.toString();
                try {
                    PurchaseJokerResponse response = gson.fromJson(jsonObject.toString(), PurchaseJokerResponse.class);
                    if (!response.getResponseHeader().isError()) {
                        // Only coins and jokers change on success; level, ads flag and lives keep
                        // their previous values.
                        AppState.currentUser.setCoins(response.getPurchaseJokerResults().getCoins());
                        AppState.jokers = response.getPurchaseJokerResults().getUserJokers();
                        callback.onSuccess(response.getResponseHeader());
                    } else {
                        final String message = response.getResponseHeader().getMessage();
                        callback.onError(message);
                    }
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }
            }
        }, new ApiRequest(activity, new ErrorCallback() {
            @Override
            public void onError(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    JSONObject bodyResponse = json.getJSONObject("responseHeader");

                    String responseCallback = bodyResponse.toString();
                    ApiCall errLoginResponse = gson.fromJson(responseCallback, ApiCall.class);

                    // Here the 499 warning passes the server message to onWarning, whereas
                    // purchaseBooster sends an empty string.
                    if (errLoginResponse.getCode() == 499) {
                        // insufficient coins
                        showInsufficientCoins(activity);
                        callback.onWarning(errLoginResponse.getMessage());
                    } else {
                        callback.onError(errLoginResponse.getMessage());
                    }


                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }, "purchaseJokerFromStore")) {
            @Override
            public Map getHeaders() {
                return AuthHeaders.getAuthHeaders(activity);
            }
        };


        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Builds and shows a two-button prompt with the insufficient-balance title. The left button
     * and the close action have empty handlers, so they trigger nothing here. The right button
     * starts CoinOffersActivity from the given activity.
     */
    public static void showCoinOffersDialog(final Activity activity) {

        PromptDialog.Listener listener = new PromptDialog.Listener() {
            @Override
            public void onLeftClicked() {
            }

            @Override
            public void onRightClicked() {
                // The coin offers screen is started on top of the current activity; nothing here
                // finishes the current one.
                Intent intent = new Intent(activity, CoinOffersActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onCloseClicked() {
            }
        };


        PromptDialog promptDialog = new PromptDialog.Builder(activity, listener)
                .setLeft(activity.getString(R.string.not_now_btn), activity.getDrawable(R.drawable.bg_btn_icon), ContextCompat.getColor(activity, R.color.colorWhite), true)
                .setRight(activity.getString(R.string.get_coins_btn), activity.getDrawable(R.drawable.ic_btn_icon_coin), ContextCompat.getColor(activity, R.color.colorPrimary), true)
                .setTitle(activity.getString(R.string.insufficient_balance_title))
                .setIcon(activity.getDrawable(R.drawable.joker_sign))
                .build();

        promptDialog.show();
    }

}
