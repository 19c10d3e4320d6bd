package app.callback;

import java.util.List;

import app.offer.CoinOffer;
import network.ApiCall;

/**
 * Callback for a coin offer list, receiving the header and parsed offers.
 */
public interface CoinOffersCallback {
    void onSuccess(ApiCall apiCall, List<CoinOffer> coinOffers);

    void onError(String message);
}
