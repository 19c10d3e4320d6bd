/*
 * Listener called with the coin offer the user tapped.
 */
package app.listener;

import app.offer.CoinOffer;

public interface CoinOfferClickListener {
    void onCoinOfferClick(CoinOffer coinOffer);
}
