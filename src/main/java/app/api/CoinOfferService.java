/*
 * Loads the list of coin offers with one authenticated GET and reports it through a
 * CoinOffersCallback. The success listener parses the responseHeader as ApiCall. When it is not an
 * error, the results array becomes a List of CoinOffer, and the error path turns any error body's
 * header message into onError. Nothing is cached, so callers keep the list themselves.
 */
package app.api;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.CoinOffersCallback;
import app.callback.ErrorCallback;
import app.network.ApiRequest;
import app.network.AuthHeaders;
import app.offer.CoinOffer;
import network.ApiCall;

/**
 * Fetches the coin offers with GET /getCoinOffers. The list (an ArrayList the caller may change)
 * reaches the caller only through onSuccess.
 */
public abstract class CoinOfferService {

    public static void fetchCoinOffers(final Activity activity, final CoinOffersCallback callback) {
        // Built from the api_endpoint string resource, while the other services in this package
        // use the url resource.
        String url = activity.getString(R.string.api_endpoint) + "/getCoinOffers";
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    ApiCall header = gson.fromJson(jsonObject.getJSONObject("responseHeader").toString(), ApiCall.class);
                    if (!header.isError()) {
                        // A TypeToken carries the generic List type past erasure so Gson builds
                        // CoinOffer elements instead of maps. An empty array yields an empty list.
                        List<CoinOffer> offers = gson.fromJson(jsonObject.getJSONArray("results").toString(), new TypeToken<List<CoinOffer>>() {}.getType());
                        callback.onSuccess(header, offers);
                    } else {
                        callback.onError(header.getMessage());
                    }
                } catch (Exception e) {
                    // Missing keys, a non-array results value or Gson mapping errors all end here
                    // as onError with the exception message.
                    callback.onError(e.getMessage());
                }
            }
        }, new ApiRequest(activity, new ErrorCallback() {
            @Override
            public void onError(String err) {
                try {
                    // Works for a JSON error body with a responseHeader. Any other text makes
                    // JSONObject throw and reports that parse message instead.
                    ApiCall apiCall = gson.fromJson(new JSONObject(err).getJSONObject("responseHeader").toString(), ApiCall.class);
                    callback.onError(apiCall.getMessage());
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }, "getCoinOffers")) {
            @Override
            public Map<String, String> getHeaders() {
                return AuthHeaders.getAuthHeaders(activity);
            }
        };

        // Queued on the app-wide Volley queue, so both callbacks run later, after this method has
        // returned.
        App.Companion.getInstance().addToRequestQueue(jsonObjReq);
    }
}
