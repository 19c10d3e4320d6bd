/*
 * Callback for a coin-offer action that returns only a response header.
 */
package app.callback;

import network.ApiCall;

public interface CoinOfferCallback {
    void onSuccess(ApiCall apiCall);

    void onError(String message);
}
