/*
 * Volley error listener that turns every request failure into one string for an ErrorCallback and
 * logs it under the request's tag. When the server sent a body, the callback receives that body
 * decoded as UTF-8 text. Otherwise it receives the error message, or the error's toString when the
 * message is null.
 */
package app.network;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;

import app.callback.ErrorCallback;

/**
 * Volley error listener: hands the error response body (or, with no response, the error text) to the callback.
 */
public class ApiRequest implements Response.ErrorListener {
    private final ErrorCallback callback;
    /**
     * Log tag, for example "getCoinOffers", naming which request failed.
     */
    private final String tag;

    public ApiRequest(Activity activity, ErrorCallback callback, String tag) {
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(tag, String.valueOf(error));
        // Prefers the server's body, since the services parse a JSON responseHeader out of it to
        // get the real message.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            callback.onError(new String(error.networkResponse.data, StandardCharsets.UTF_8));
        } else {
            // Timeouts and connection failures carry no response, so the exception text stands in;
            // its message may be null, hence the toString fallback.
            callback.onError(error.getMessage() != null ? error.getMessage() : error.toString());
        }
    }
}
